package com.pritevik.storylocker.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.b.a.device.DeviceIds;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.download2.DownloadMusicManager;
import com.pritevik.storylocker.entity.CategoryList;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.network.image.ImageLoader;
import com.pritevik.storylocker.network.threadpool.NetworkTaskWrapper;
import com.pritevik.storylocker.network.threadpool.Task;
import com.pritevik.storylocker.network.threadpool.ThreadPoolHolder;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.prefs.KeyguardPrefs;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The download cycle: register the device, fetch the categories (once a day) and the wallpaper
 * list (once a day, or for pushed dates), store them, then download the category icons, the
 * wallpaper images and their music. One cycle runs at a time, on the shared pool; a failed cycle
 * sets the retry alarm. The subclass stores through the databases and tells the UI.
 */
public abstract class RequestNicePicturesFromInternetBase {
	private static final String TAG = "RequestNicePicturesFromInternet";
	private static final String PREFS = "com.gionee.navi.keyguard_preferences";
	private static final String RETRY_ACTION = "com.gionee.navi.keyguard.haokan_wallpaper_retry";
	private static final long RETRY_DELAY_MS = 30 * 60 * 1000L;
	private static final long DAY_MS = 24 * 60 * 60 * 1000L;

	public enum DownloadType {
		NONE, RETRY, RESTART, REGISTER
	}

	public interface ResultHandler {
		boolean filterResults(List<StoryItem> items, boolean requestMore, int fromPage, List<StoryItem> filtered);

		void storeList(boolean first, List<StoryItem> items);
	}

	protected Context mContext;
	private final ResultHandler resultHandler = new DownloadCallback(this);
	private final LinkedList<Wallpaper> queue = new LinkedList<Wallpaper>();
	private volatile boolean paused;
	private boolean running;
	private DownloadType downloadType = DownloadType.NONE;
	private boolean listOk;
	private boolean imagesOk;

	protected RequestNicePicturesFromInternetBase(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	// ---- hooks ----

	public abstract void checkMemory();

	public abstract boolean isKeyguardSwitchOn(Context context);

	public abstract boolean isWallpaperUpdateSwitch(Context context);

	public abstract boolean hasDataAllowance(Context context);

	public abstract Set<String> getNewCategoryNotFavorite(Context context);

	public abstract void flushLogs(Context context, boolean soon);

	public abstract boolean setTodayWallpapers(Context context);

	public abstract void onDownloadStart(DownloadType type);

	public abstract void onDownloadComplete(DownloadType type, boolean success);

	public abstract List<Integer> getFavoriteTypeIds(Context context);

	public abstract WallpaperList queryNotDownloaded(Context context);

	public abstract List<StoryItem> getNotDownloadedCategories();

	public abstract boolean updateCategories(List<StoryItem> categories);

	public abstract void updateDownloadPicture(StoryItem category);

	public abstract void onWallpaperDownloaded(Wallpaper wallpaper);

	public abstract boolean updateWallpaperDatas(WallpaperList list);

	public abstract void replaceAllWallpapers(WallpaperList list);

	public abstract void sendRetryMessage();

	// ---- public calls ----

	public void startDownload() {
		setPaused(false);
		startDownloadTask();
	}

	/** Starts a cycle when the lock screen is on and the network allows it. */
	public void startDownloadTask() {
		if (canDownload()) {
			new NetworkCheckThread(this).start();
		}
	}

	public void onDataAllowed() {
		startDownload();
	}

	/** A new day's download is due: unpause and drop a pending retry. */
	public void prepareDownload() {
		setPaused(false);
		getAlarmManager().cancel(retryIntent());
	}

	public void retryDownload() {
		sendRetryMessage();
		if (canDownload()) {
			startRequest(DownloadType.RETRY, false);
		}
	}

	/** Fetches everything again, e.g. after the region changed and the dates were reset. */
	public void restartDownload() {
		setPaused(false);
		clearDownloadQueue();
		if (canDownload()) {
			startRequest(DownloadType.RESTART, true);
		}
	}

	public void pauseDownload() {
		setPaused(true);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void clearDownloadQueue() {
		synchronized (queue) {
			queue.clear();
		}
	}

	/** Registers the device and fetches the pushed dates' wallpapers. */
	public void registerData() {
		if (canDownload()) {
			Set<String> dates = AppPreferences.getPushUpdateWallpapers(mContext);
			launch(DownloadType.REGISTER, new RegisterUserTask(this, dates.toArray(new String[dates.size()])));
		}
	}

	public boolean downloadWallpaper(Wallpaper wallpaper) {
		if (wallpaper.getType() == 1) {
			return downloadGifWallpaper(wallpaper.getImgKey());
		}
		return downloadWallpaper(wallpaper.getImgKey());
	}

	/** Downloads an image wallpaper into the wallpaper cache; the key is its URL. */
	public boolean downloadWallpaper(String imgKey) {
		try {
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(mContext, imgKey);
			if (bitmap != null && StoreManager.saveWallpaper(imgKey, bitmap)) {
				StoreManager.saveThumbnailBitmap(imgKey, bitmap);
				return true;
			}
		} catch (NetException e) {
			DebugLogUtil.d(TAG, "downloadWallpaper failed " + imgKey + " " + e);
		}
		return false;
	}

	/** Downloads a GIF wallpaper's zip and unpacks it into the wallpaper cache. */
	public boolean downloadGifWallpaper(String imgKey) {
		try {
			byte[] bytes = ImageLoader.getInstance().loadBytes(mContext, imgKey);
			return bytes != null && StoreManager.unzipGifToLocal(imgKey, new ByteArrayInputStream(bytes));
		} catch (NetException e) {
			DebugLogUtil.d(TAG, "downloadGifWallpaper failed " + imgKey + " " + e);
		}
		return false;
	}

	// ---- the cycle ----

	/** Categories, once a day. */
	public void requestWallpapers() {
		int today = today();
		if (KeyguardPrefs.getCategoryDate(mContext) == today) {
			return;
		}
		try {
			CategoryList categories = NetworkClient.getInstance(mContext).getCategoryList();
			if (resultHandler.filterResults(categories, true, today, categories)) {
				listOk = false;
			} else {
				resultHandler.storeList(true, categories);
			}
		} catch (NetException e) {
			DebugLogUtil.d(TAG, "requestWallpapers failed " + e);
			listOk = false;
		}
	}

	/** The wallpaper list from today on, on a new day, for pushed dates, or when forced. */
	public void refreshWallpapers(boolean force) {
		int today = today();
		boolean newDay = KeyguardPrefs.getWallpaperDate(mContext) != today;
		Set<String> pushDates = AppPreferences.getPushUpdateWallpapers(mContext);
		if (!force && !newDay && pushDates.isEmpty()) {
			return;
		}
		String from = DateUtils.formatCompactToday();
		String to = DateUtils.formatCompact(new Date(System.currentTimeMillis()
				+ AppPreferences.getDownloadInAdvance(mContext) * DAY_MS));
		try {
			WallpaperList list = NetworkClient.getInstance(mContext).getWallpaperList(getFavoriteTypeIds(mContext),
					from, to, pushDates.toArray(new String[pushDates.size()]));
			if (force || newDay) {
				replaceAllWallpapers(list);
			} else {
				updateWallpaperDatas(list);
			}
			KeyguardPrefs.setWallpaperDate(mContext, today);
			AppPreferences.clearPushUpdateWallpapers(mContext);
		} catch (NetException e) {
			DebugLogUtil.d(TAG, "refreshWallpapers failed " + e);
			listOk = false;
		}
	}

	public void downloadCategoryImages() {
		for (StoryItem category : getNotDownloadedCategories()) {
			String url = category.getDescription();
			if (paused || TextUtils.isEmpty(url)) {
				continue;
			}
			try {
				if (StoreManager.saveCategoryData(url, ImageLoader.getInstance().loadBytes(mContext, url))) {
					updateDownloadPicture(category);
				}
			} catch (NetException e) {
				DebugLogUtil.d(TAG, "category icon failed " + url + " " + e);
				imagesOk = false;
			}
		}
	}

	public void downloadWallpaperImages() {
		WallpaperList wallpapers = queryNotDownloaded(mContext);
		synchronized (queue) {
			queue.clear();
			queue.addAll(wallpapers);
		}
		downloadPendingImages();
	}

	/** Downloads the queued wallpapers until the queue is empty or the download is paused. */
	public void downloadPendingImages() {
		List<MusicItem> music = new ArrayList<MusicItem>();
		while (!paused) {
			Wallpaper wallpaper;
			synchronized (queue) {
				wallpaper = queue.poll();
			}
			if (wallpaper == null) {
				break;
			}
			if (downloadWallpaper(wallpaper)) {
				onWallpaperDownloaded(wallpaper);
				MusicItem item = wallpaper.getCaptionInfo();
				if (item != null && !TextUtils.isEmpty(item.getUrl()) && !StoreManager.hasMd5Cache(item.getName())) {
					music.add(item);
				}
			} else {
				imagesOk = false;
			}
		}
		if (!music.isEmpty()) {
			DownloadMusicManager.getInstance().download(mContext, music.toArray(new MusicItem[music.size()]));
		}
	}

	// ---- used by the tasks of this package ----

	String getUserId() {
		return DeviceIds.getDeviceId(mContext);
	}

	void markUserRegistered(Context context, boolean registered) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("data_requested", registered).commit();
	}

	boolean isDataRequested(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("data_requested", false);
	}

	boolean isNewUser(Context context) {
		return TextUtils.isEmpty(AppConfig.getUserId(context));
	}

	void startRequest(DownloadType type, boolean newbie) {
		launch(type, new RegisterUserAndLoadTask(this, newbie));
	}

	/** Asks the server for a user id once. */
	void registerUser(Task task) {
		if (task.isCanceled() || !TextUtils.isEmpty(AppConfig.getUserId(mContext))) {
			return;
		}
		try {
			String userId = NetworkClient.getInstance(mContext).requestUserId(AppConfig.getDeviceInfo(mContext));
			if (!TextUtils.isEmpty(userId)) {
				AppConfig.setUserId(mContext, userId);
			}
		} catch (NetException e) {
			DebugLogUtil.d(TAG, "registerUser failed " + e);
		}
	}

	void requestPictures(Task task, boolean more) {
		if (task.isCanceled()) {
			return;
		}
		checkMemory();
		requestWallpapers();
		refreshWallpapers(more);
	}

	/** The pushed dates' wallpapers, added to the stored ones; then the images. */
	void requestPicturesByIds(Task task, String[] dates) {
		if (!task.isCanceled()) {
			String today = DateUtils.formatCompactToday();
			try {
				WallpaperList list = NetworkClient.getInstance(mContext).getWallpaperList(getFavoriteTypeIds(mContext),
						today, today, dates);
				updateWallpaperDatas(list);
				AppPreferences.clearPushUpdateWallpapers(mContext);
			} catch (NetException e) {
				DebugLogUtil.d(TAG, "requestPicturesByIds failed " + e);
				listOk = false;
			}
		}
		onRequestFinished();
	}

	void onRequestFinished() {
		try {
			imagesOk = true;
			downloadCategoryImages();
			downloadWallpaperImages();
			setTodayWallpapers(mContext);
			boolean success = listOk && imagesOk && !paused;
			if (success) {
				flushLogs(mContext, false);
			} else if (!paused) {
				getAlarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, retryIntent());
			}
			onDownloadComplete(downloadType, success);
		} finally {
			synchronized (this) {
				running = false;
			}
		}
	}

	boolean saveCategories(List<StoryItem> categories) {
		return updateCategories(categories);
	}

	// ---- helpers ----

	private void launch(DownloadType type, Task task) {
		synchronized (this) {
			if (running) {
				return;
			}
			running = true;
		}
		downloadType = type;
		listOk = true;
		onDownloadStart(type);
		ThreadPoolHolder.getInstance().execute(new NetworkTaskWrapper(task));
	}

	/** Wi-Fi, or mobile data when updates are on and a data allowance is set. */
	private boolean canDownload() {
		if (!isKeyguardSwitchOn(mContext) || !NetworkUtil.isNetworkConnected(mContext)) {
			return false;
		}
		return NetworkUtil.isWifi(mContext)
				|| (isWallpaperUpdateSwitch(mContext) && hasDataAllowance(mContext));
	}

	private static int today() {
		return Integer.parseInt(DateUtils.formatCompactToday());
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent retryIntent() {
		Intent intent = new Intent(RETRY_ACTION).setPackage(mContext.getPackageName());
		return PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
