/*
 * Singleton that connects the keyguard app to the generic download logic of
 * RequestNicePicturesFromInternetBase by answering each hook the base class calls with
 * KeyguardPreferences, WallpaperDB or CategoryDatabase. The five download entry points forward to
 * the base class only while NavilSettings.isOtaAllowed holds. Download start and completion toggle
 * the downloading and complete flags on the KeyguardWallpaperManager. In test mode,
 * replaceAllWallpapers sets HaokanLoader.total, onWallpaperDownloaded increments
 * HaokanLoader.progress, and onDownloadComplete compares the two to choose which message to post
 * to the loader's handler.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.download.RequestNicePicturesFromInternetBase;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.statistics.EventReporter;
import com.pritevik.storylocker.statistics.LoggerThread;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.KeyguardWallpaperManager;
import com.torlarex.locker.keyguard.music.MusicController;
import com.torlarex.locker.util.KeyguardUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 壁纸信息下载器，有下载壁纸信息和分类信息的功能
 */
public class HaokanWallpaperDownloader extends RequestNicePicturesFromInternetBase {

    private static HaokanWallpaperDownloader sInstance = null;

    /**
     * Synchronized so that concurrent first calls build a single instance; the context from the
     * first call is kept and later arguments are ignored.
     */
    public synchronized static HaokanWallpaperDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HaokanWallpaperDownloader(context);
        }
        return sInstance;
    }

    private HaokanWallpaperDownloader(Context context) {
        super(context);
    }

    @Override
    public void checkMemory() {
        MemoryChecker.checkMemory();
    }

    @Override
    public void requestWallpapers() {
        if (NavilSettings.isOtaAllowed(mContext)) {
            super.requestWallpapers();
        }
    }

    @Override
    public void refreshWallpapers(boolean z) {
        if (NavilSettings.isOtaAllowed(mContext)) {
            super.refreshWallpapers(z);
        }
    }

    @Override
    public void downloadWallpaperImages() {
        if (NavilSettings.isOtaAllowed(mContext)) {
            super.downloadWallpaperImages();
        }
    }

    @Override
    public void downloadCategoryImages() {
        if (NavilSettings.isOtaAllowed(mContext)) {
            super.downloadCategoryImages();
        }
    }

    @Override
    public void downloadPendingImages() {
        if (NavilSettings.isOtaAllowed(mContext)) {
            super.downloadPendingImages();
        }
    }

    @Override
    public boolean isKeyguardSwitchOn(Context context) {
        return KeyguardPreferences.isKeyguardSwitchOn(context);
    }

    @Override
    public boolean isWallpaperUpdateSwitch(Context context) {
        return KeyguardPreferences.isWallpaperUpdateSwitch(mContext);
    }

    @Override
    public boolean hasDataAllowance(Context context) {
        return KeyguardPreferences.hasDataAllowance(mContext);
    }

    @Override
    public Set<String> getNewCategoryNotFavorite(Context context) {
        return KeyguardPreferences.getNewCategoryNotFavorite(mContext);
    }

    @Override
    public void flushLogs(Context context, boolean z) {
        EventReporter.flushLogs(mContext, z);
    }

    @Override
    public boolean setTodayWallpapers(Context context) {
        return WallpaperDB.getInstance(mContext).setTodayWallpapers();
    }

    @Override
    public void onDownloadStart(DownloadType downloadType) {
        KeyguardWallpaperManager wallpaperManager = KeyguardViewHostManager.getInstance().getWallpaperManager();
        wallpaperManager.setDownloading(true);
    }

    @Override
    public void onDownloadComplete(DownloadType downloadType, boolean z) {
        KeyguardWallpaperManager wallpaperManager = KeyguardViewHostManager.getInstance().getWallpaperManager();
        if (NetworkClient.getInstance(mContext).isTestMode()) {
            AppDebugLogger.d("RequestNicePicturesFromInternet", "sendCompleteStatus " + " progress: " + HaokanLoader.getInstance(mContext).progress + "  total: " + HaokanLoader.getInstance(mContext).total);
            // Message 3 is sent when progress has reached total, and 4 otherwise; for example,
            // with total 5 and progress 3, message 4 is sent.
            if (HaokanLoader.getInstance(mContext).progress >= HaokanLoader.getInstance(mContext).total) {
                HaokanLoader.getInstance(mContext).handler.sendEmptyMessage(3);
            } else {
                HaokanLoader.getInstance(mContext).handler.sendEmptyMessage(4);
            }
        }
        if (KeyguardPreferences.isFeedbackNeedUpdate(mContext)) {
            FeedbackRedDotManager.getInstance(mContext).requestSync();
        }

        KeyguardUtils.checkAppUpdate(mContext, 1);
        // The downloading flag is cleared on every completion, whether or not z is true.
        wallpaperManager.setDownloading(false);

        // Only when z is true are praise data registered and a refresh requested for when the
        // screen is off; otherwise the complete flag is just set to false.
        if (z) {
            WallpaperDataManager.getInstance(mContext).registerPraiseData();
            wallpaperManager.setDownloadComplete(true);
            wallpaperManager.requestRefreshWhenOff();
        } else {
            wallpaperManager.setDownloadComplete(false);
        }
    }

    @Override
    public List<Integer> getFavoriteTypeIds(Context context) {
        return CategoryDatabase.getInstance(mContext).getFavoriteTypeIds();
    }

    @Override
    public WallpaperList queryNotDownloaded(Context context) {
        return WallpaperDB.getInstance(mContext).queryNotDownloaded();
    }

    @Override
    public List<StoryItem> getNotDownloadedCategories() {
        return CategoryDatabase.getInstance(mContext).getNotDownloadedCategories();
    }

    /**
     * Carries over the stored selection state for categories that already exist and collects the
     * type ids of new, unselected categories, then replaces the whole category table with the
     * incoming list.
     */
    @Override
    public boolean updateCategories(List<StoryItem> categories) {
        Set<String> sets = new HashSet<>();
        List<StoryItem> cats = CategoryDatabase.getInstance(mContext).getAllCategories();
        for (StoryItem category : categories) {
            // Matching relies on StoryItem equality through contains and indexOf, not on object
            // identity.
            boolean isContain = cats.contains(category);
            if (isContain) {
                // A known category keeps its stored selected flag; for example, a stored selected
                // category that arrives unselected is written back as selected.
                category.setSelected(cats.get(cats.indexOf(category)).isSelected());
                continue;
            }
            if (!isContain && !category.isSelected()) {
                // For example, stored {A} and incoming {A, B unselected} put only B's type id into
                // the set.
                sets.add(String.valueOf(category.getTypeId()));
            }
        }

        // Preferences and listeners are touched only when at least one new unselected category
        // arrived; the table replacement below happens in every case.
        if (sets.size() != 0) {
            KeyguardPreferences.setNewCategoryNotFavorite(mContext, sets);
            ListenerRegistry.notifyKeyguardChanged(true);
        }

        return CategoryDatabase.getInstance(mContext).replaceAll(categories);
    }

    @Override
    public void updateDownloadPicture(StoryItem category) {
        CategoryDatabase.getInstance(mContext).updateDownloadPicture(category);
    }

    @Override
    public void onWallpaperDownloaded(Wallpaper wallpaper) {
        // Each downloaded wallpaper clears the no-wallpaper flag before the daily check and the
        // database update.
        KeyguardPreferences.setNoWallpaperDownloaded(mContext, false);

        checkDailyReset();

        WallpaperDB.getInstance(mContext).markDownloaded(wallpaper);

        // Only today's wallpapers advance progress, matching the total counted by countFavorites.
        if (NetworkClient.getInstance(mContext).isTestMode() && DateUtils.formatCompactToday().equals(wallpaper.getId())) {
            HaokanLoader.getInstance(mContext).progress++;
            HaokanLoader.getInstance(mContext).handler.sendEmptyMessage(1);
        }
    }

    /**
     * Turns off the bundled asset wallpapers once the saved first-use day differs from today.
     * Nothing changes while the asset flag is already off or the first-use day is empty.
     */
    private void checkDailyReset() {
        if (!KeyguardPreferences.getShowAssetsWallpapersFlag()) {
            return;
        }

        String firstUseDay = KeyguardPreferences.getSaveFirstUseDay(mContext);
        if (!TextUtils.isEmpty(firstUseDay) && !firstUseDay.equals(DateUtils.formatToday())) {
            KeyguardPreferences.setShowAssetsWallpapers(mContext, false);
        }
    }

    @Override
    public boolean updateWallpaperDatas(WallpaperList newList) {
        return WallpaperDB.getInstance(mContext).updateWallpaperDatas(newList);
    }

    @Override
    public void replaceAllWallpapers(WallpaperList wallpaperList) {
        // The database is replaced first, then the UI is flagged as having a new wallpaper
        // pending.
        WallpaperDB.getInstance(mContext).replaceAllWallpapers(wallpaperList);

        KeyguardUiController.getInstance().setNewWallpaperPending(true);

        if (NetworkClient.getInstance(mContext).isTestMode()) {
            // In test mode the progress target is the favorite count of the new list, which
            // onWallpaperDownloaded counts up towards.
            HaokanLoader.getInstance(mContext).total = wallpaperList.countFavorites();
        }
        // The music controller is told about the change only while music is active.
        if (MusicController.getInstance().isMusicActive()) {
            MusicController.getInstance().onWallpapersChanged();
        }
    }

    @Override
    public void sendRetryMessage() {
        LoggerThread.getInstance(mContext).sendRetryMessage();
    }

}
