/*
 * Keeps the keyguard's wallpaper list and drives the list view, picture loader, carousel and video
 * player from it. setListView must run before init, because init sets the adapter at once.
 * setContainer must run before the first list update, because that update shows or hides the
 * container. refreshKeyguardList either starts a LoadWallpapersTask thread, which queries the
 * database and posts message 4 with the list to mHandler, or posts message 4 straight away;
 * onWallpaperListUpdated then pushes a list into the views. The flags mDownloading,
 * mDownloadComplete, mCarouselUpdated and mNeedDataGuide decide whether a refresh reloads, and
 * mCurrentPosition is the page that both selection and guide insertion use.
 */
package com.torlarex.locker.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pritevik.storylocker.a.HorizontalAdapter;
import com.pritevik.storylocker.carousel.CarouselController;
import com.pritevik.storylocker.carousel.CarouselListener;
import com.pritevik.storylocker.carousel.CarouselManager;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.statistics.EventReporter;
import com.pritevik.storylocker.util.DateUtils;
import com.pritevik.storylocker.util.StorageUtils;
import com.pritevik.storylocker.widget.VideoImageView;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.HaokanLoader;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.KeyguardWallpaperContainer;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.keyguard.haokan.WallpaperAlarmManager;
import com.torlarex.locker.keyguard.music.MusicController;
import com.torlarex.locker.keyguard.picturepage.PictureLoader;
import com.torlarex.locker.keyguard.picturepage.adapter.PictureAdapter;
import com.torlarex.locker.keyguard.picturepage.widget.KeyguardListView;
import com.torlarex.locker.keyguard.a.KeyguardPolicy;
import com.torlarex.locker.keyguard.view.VideoPlayerLayout;
import com.torlarex.locker.util.KeyguardUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyguardWallpaperManager implements VideoPlayerLayout.OnPlayListener {
	
    private static final String TAG = "KeyguardWallpaperManager";

    public int mPrevPosition = -1;
    public int mNextPosition = -1;
    /**
     * Size of the last non-empty list handed to onWallpaperListUpdated; set in updatePagingState.
     */
    private int mWallpaperCount;
    /**
     * The list the adapter is built on in init. Guide insertion, the lookups, praise updates and
     * the position search all read or change this same object.
     */
    WallpaperList mWallpapers;
    private WallpaperDB mWallpaperDB;
    private KeyguardListView mListView;
    private HorizontalAdapter mListAdapter;
    /**
     * Given mHandler in init. onWallpaperClicked and updateCacheState switch it on or off, and
     * setLockScreenWallpaper evicts the fixed key from it.
     */
    PictureLoader mPictureCache;
    KeyguardUiController mUiController;
    KeyguardWallpaperContainer mKeyguardContainer = null;
    Context mAppContext;
    /**
     * Set from outside through setDownloading. While it is true every refresh reloads, and
     * updatePagingState may keep mPendingRefresh set.
     */
    private boolean mDownloading;
    /**
     * Starts true and is recomputed by updatePagingState after each non-empty list update.
     */
    private boolean mPendingRefresh = true;
    /**
     * When true, the next load thread cleans up stored wallpapers and then clears it, so the
     * cleanup runs once per completed download.
     */
    private boolean mDownloadComplete;
    /**
     * Created with this manager so that carousel alarms can set mCarouselUpdated and post to
     * mHandler; it is registered with CarouselManager in init.
     */
    private CarouselListener mCarouselListener = new CarouselCallback(this);
    
    /**
     * Receives messages 4, 6, 9 and 10 from this class and its helper tasks, and runs the delayed
     * toast and state reset tasks.
     */
    Handler mHandler = new WallpaperHandler(this);
    /**
     * Set by requestDataGuide. It forces the next refresh to reload, and the next non-empty list
     * update inserts a guide page and clears it.
     */
    private boolean mNeedDataGuide = false;
    /**
     * Set by the carousel alarm and by resetWallpaperState. It makes one refresh reload even when
     * fromDB is false, and it is cleared as soon as that load thread starts.
     */
    boolean mCarouselUpdated = false;
    
    public void init(Context context) {
        mAppContext = context;
        WallpaperAlarmManager.getInstance(context).startAlarms();
        mUiController = KeyguardUiController.getInstance();
        mPictureCache = new PictureLoader(mAppContext);
        mPictureCache.setHandler(mHandler);
        mWallpapers = new WallpaperList();
        // The adapter is built on the still empty mWallpapers; the refresh at the end of init
        // fills the views later.
        mListAdapter = new PictureAdapter(context, mWallpapers, mPictureCache);
        // mListView must already have been set by setListView, or this throws a
        // NullPointerException.
        mListView.setAdapter(mListAdapter);
        mWallpaperDB = WallpaperDB.getInstance(mAppContext);
        mUiController.getVideoPlayerLayout().setOnPlayListener(this);
        CarouselManager.getInstance().init(context, mCarouselListener);
        // Passing true reloads carousel state and always starts a background load, whatever the
        // flags are.
        refreshKeyguardList(true);
        MusicController.getInstance().init(mAppContext);
    }

    public final void refreshKeyguardList(boolean fromDB) {
    	// Carousel state is loaded on the calling thread before any list load is started.
    	if(fromDB) {
    		CarouselController.getInstance().load(mAppContext);
    	}
    	
    	AppDebugLogger.d(TAG, "refreshKeyguardListView  fromDB: " + fromDB + " isDownloading: " + this.isDownloading() + " isDownloadComplete: " + this.isDownloadComplete()
    			+ "--updateWallpaperListByCarouselBussiness---" + mCarouselUpdated);
    	// Any one of the five conditions forces a database reload on a new thread. For example,
    	// fromDB false with no download, no guide request and no carousel change falls to the else
    	// branch, which posts message 4 without a list object.
    	if(fromDB || isDownloading() || isDownloadComplete() || mNeedDataGuide || mCarouselUpdated) {
    		Thread thread = new Thread(new LoadWallpapersTask(this));
    		thread.start();
    		// Cleared on the calling thread right after start, so one carousel change triggers a
    		// single reload.
    		mCarouselUpdated = false;
    	} else {
    		 Message msg = mHandler.obtainMessage(4);
             mHandler.sendMessage(msg);
    	}
    }

    public void onScreenTurnedOff() {
    	AppDebugLogger.d(TAG, "onScreenTurnedOff");
    }

    public void onScreenTurnedOn() {
    	// First-screen-on handling runs before the pending-refresh check on every screen-on.
    	handleFirstScreenOn();
    	checkPendingRefresh();
    }

    /**
     * Reads and clears the network guide flag before reporting, so the report and the possible
     * toast happen once for each time the flag is set again, for example by
     * showDataGuideAfterScrollUp.
     */
    private void handleFirstScreenOn(){
    	if(KeyguardPreferences.isNetworkGuidePending(mAppContext)) {
            KeyguardPreferences.setNetworkGuidePending(mAppContext, false);
            WallpaperStats.reportFirstScreenOn(mAppContext);
            // The toast appears only on Wi-Fi when the database holds no downloaded wallpapers.
            if(NetworkUtil.isWifi(mAppContext) && !WallpaperDB.getInstance(mAppContext).hasDownloadedWallpapers()) {
            	KeyguardUtils.showToast(R.string.keyguard_guide_network_condition_text, mAppContext);
            }
        }
    }
    
    private void checkPendingRefresh() {
        if (mPendingRefresh && mWallpaperCount == 1) {
        }
    }

    private void updateCurrentWallpaperIfScreenOff() {
    	AppDebugLogger.d(TAG, "refreshPage  isScrrenOn: " + KeyguardViewHostManager.getInstance().isScreenOn());
        // The page moves only while the screen is off; with the screen on, mCurrentPosition keeps
        // its value.
        if(KeyguardViewHostManager.getInstance().isScreenOn() == false) {
        	updateCurrentPosition();
        }
    }

    /**
     * Runs on the loader thread. It starts from the favourite and today wallpapers and lets the
     * carousel schedule them before hidden ones are dropped. It then removes entries with a
     * negative current value. Saved wallpapers are appended when the show-assets flag is set or
     * nothing is left, and type wallpapers are appended only when the list is not empty at that
     * point. Example: three today wallpapers with one hidden leave two; with the flag off no saved
     * ones are added, and the type wallpapers follow. A null query result is returned as null.
     */
    final WallpaperList loadWallpaperList() {
        WallpaperList list = WallpaperDB.getInstance(mAppContext).queryFavoriteTodayWallpapers();
        CarouselManager.getInstance().scheduleAll(list);
        removeHiddenWallpapers(list);

        if (list != null && (KeyguardPreferences.getShowAssetsWallpapersFlag() || list.isEmpty())) {
            list.addAll(WallpaperDB.getInstance(mAppContext).querySavedWallpapers());
        }
        if (list != null && !list.isEmpty()) {
        	list.addAll( WallpaperDB.getInstance(mAppContext).queryTypeWallpapers() );
        }
        return list;
    }
    
    /**
     * Every wallpaper in the database; the load task uses it to clean up after a completed
     * download.
     */
    final WallpaperList loadLocalWallpapers() {
         return WallpaperDB.getInstance(mAppContext).queryAll();
    }

    public void saveWallpaper(Wallpaper wallpaper) {
        // Free space is checked on the calling thread so the tip text can be picked before the
        // save thread starts. The tip appears 500 ms later either way, and the thread receives the
        // same space result.
        boolean save = StorageUtils.hasEnoughExternalSpace();
        showTipDelayed((save ? R.string.haokan_tip_save_gallery : R.string.insufficient_memory), 500);

        Thread savePic = new Thread(new SaveWallpaperTask(this, save, wallpaper));
        savePic.start();
    }

    public void downloadWallpaper(Wallpaper wallpaper) {
        new DeleteWallpaperThread(this, wallpaper).start();
    }

    private void showTipDelayed(int textId, int delayMillis) {
        // Posted to mHandler, so the toast task runs on the handler's thread after the delay.
        mHandler.postDelayed(new ShowToastTask(this, textId), delayMillis);
    }

    /**
     * Stores the bitmap under the fixed key and recycles it whatever the result, so callers must
     * not use the bitmap afterwards. On success it evicts the cached picture for that key and
     * inserts or updates a fixed, locked database record. It then posts the state reset task and
     * reloads the list from the database.
     */
    public void setLockScreenWallpaper(Bitmap bitmap) {
    	AppDebugLogger.d(TAG, "setSrceenLockWallpaper");
    	boolean success = StoreHelper.getInstance().saveWallpaper( "fixedwallpaper" , bitmap);
    	
        if(bitmap != null && !bitmap.isRecycled()) {
        	bitmap.recycle();
        }
        
        if (success) {
        	mPictureCache.evictCache( "fixedwallpaper" );
        	
            Wallpaper wallpaper = new Wallpaper();
            StoryItem story = new StoryItem();
        	story.setTypeId(0);
        	story.setTypeName("photo");
        	
        	wallpaper.setStoryItem(story);
            // Every call builds the same constant image id and the same fixed key for the
            // lock-screen picture record.
            wallpaper.setImgId(500);
            wallpaper.setDate(String.valueOf(System.currentTimeMillis()));
            wallpaper.setImgKey( "fixedwallpaper" );
            wallpaper.setType(3);
            wallpaper.setFixed(true);
            wallpaper.setLocked(true);
            wallpaper.setStatus(0);
            wallpaper.setSource(1);
            wallpaper.setHidden(false);
            wallpaper.setCountry("NA");
            wallpaper.setLanguage("NA");

            WallpaperDB manager = WallpaperDB.getInstance(mAppContext);
            // Lock status is cleared in the database before the new locked record is written.
            manager.clearLockStatus();
            int index = mWallpapers.indexOfFixed();
            AppDebugLogger.d(TAG, "indexOfLocal = " + index);
            // The in-memory list decides between insert and update: -1 means no fixed wallpaper is
            // loaded yet, so a new record is inserted.
            if (index == -1) {
                manager.insertWallpaper(wallpaper);
            } else {
                manager.updateWallpaper(wallpaper);
            }
            mHandler.post(new ResetStateTask(this));
            refreshKeyguardList(true);
        }
    }

    /**
     * Acts only when a recommend word is stored, and then inserts a guide page just after
     * mCurrentPosition, both into mWallpapers and the database; mCurrentPosition must index
     * mWallpapers. The page's position field is one more than the current page's, so a current
     * position field of 7 gives 8. Its key is page one when auto upload is allowed, else the
     * lose-user page in Wi-Fi-only state, else whatever createDefaultWallpaper set.
     */
    public void addDataGuideWallpaper() {
    	AppDebugLogger.d(TAG, "dealWithDataGuide");
        boolean isDataGuide = KeyguardPreferences.hasPushRecommendWord(mAppContext);
        if (isDataGuide) {
            Wallpaper wallpaper = KeyguardPolicy.createDefaultWallpaper();
            wallpaper.setPosition(mWallpapers.get(mCurrentPosition).getPosition() + 1);
            if (KeyguardPolicy.canAutoUploadLog(mAppContext) == true) {
                wallpaper.setImgKey("DATA_GUIDE_PAGE_ONE");
            } else if(KeyguardPolicy.isWifiOnlyState(mAppContext) == true) {
                wallpaper.setImgKey("DATA_GUIDE_PAGE_LOSE_USER");
            }

            mWallpapers.add(mCurrentPosition + 1, wallpaper);
            WallpaperDB.getInstance(mAppContext).insertWallpaper(wallpaper);
        }
    }

    /**
     * Runs on every non-empty list update and turns the data flag off before doing anything else.
     * With auto upload allowed and no test wallpaper stored, a page-one guide goes right after the
     * current page. Otherwise the network guide is deferred to the next screen-on through the
     * pending flag.
     */
    private void showDataGuideAfterScrollUp(){
    	AppDebugLogger.d(TAG, "showDataGuideAfterScrollUp");
        if (Guide.isShowDataEnabled() == true && Guide.isGuideShowing() == false) {
            Guide.setShowDataEnabled(mAppContext, false);
            if (KeyguardPolicy.canAutoUploadLog(mAppContext) == true && WallpaperDB.getInstance(mAppContext).hasTestWallpaper() == false) {
                Wallpaper wallpaper = KeyguardPolicy.createDefaultWallpaper();
                wallpaper.setPosition(mWallpapers.get(mCurrentPosition).getPosition() + 1);
                wallpaper.setImgKey("DATA_GUIDE_PAGE_ONE");
                mWallpapers.add(mCurrentPosition + 1, wallpaper);
                WallpaperDB.getInstance(mAppContext).insertWallpaper(wallpaper);
            } else {
            	 KeyguardPreferences.setNetworkGuidePending(mAppContext, true);
            }
        }
    }
    
    /**
     * An empty list hides every wallpaper view and returns early, leaving the paging state and
     * mWallpaperCount untouched. Otherwise the order matters: views are shown, the page may move
     * while the screen is off, and guide pages are inserted into mWallpapers. Only then are the
     * list and mCurrentPosition pushed to the adapter, list view and carousel. The picture cache
     * is switched off and the paging state recomputed last.
     */
    public void onWallpaperListUpdated(WallpaperList wallpapers) {
    	if (wallpapers.size() == 0) {
    		hideWallpaperViews();
    		return;
    	}

    	showWallpaperViews();
    	
		updateCurrentWallpaperIfScreenOff();

		if (mNeedDataGuide == true) {
			addDataGuideWallpaper();
			mNeedDataGuide = false;
		}

		showDataGuideAfterScrollUp();
    	notifyWallpaperChanged(wallpapers, mCurrentPosition);
    	
    	KeyguardUiController.getInstance().refreshWallpaper();

    	updateCacheState(false);
    	updatePagingState(wallpapers);
    }
    
    /**
     * mPendingRefresh stays true only while downloading, when the list's favourite count is
     * non-zero and differs from the number of today image ids in the database. Example:
     * downloading with 2 favourites and 5 today ids gives true; 5 and 5, or not downloading, gives
     * false.
     */
    private void updatePagingState(WallpaperList wallpapers) {
        mWallpaperCount = wallpapers.size();
        int todayWallpaperCount = WallpaperDB.getInstance(mAppContext).queryTodayImgIds().size();
        int favoriteWallpaperCount = wallpapers.countFavorites();
        if (mDownloading && favoriteWallpaperCount != 0) {
            mPendingRefresh = (favoriteWallpaperCount != todayWallpaperCount);
        } else {
            mPendingRefresh = false;
        }
    }

    public void onScreenChanged() {
    	// With the screen on, the current list is only redisplayed without a reload; with it off,
    	// a refresh is asked for, which reloads only when a flag requires it.
    	if(KeyguardViewHostManager.getInstance().isScreenOn()) {
    		if(mWallpapers != null && mWallpapers.size() > 0) {
    			onWallpaperListUpdated(mWallpapers);
    		}
    	} else {
    		refreshKeyguardList(false);
    	}
    	
    	// Runs for both screen states.
    	handleFirstScreenOn();
    }

    final void notifyWallpaperChanged(WallpaperList wallpapers, int position) {
    	AppDebugLogger.d(TAG, "notifyDataSetChanged wallpapers: " + wallpapers.size() + "  position: " + position);
    	// Loop state is set before the data changes and the selection after it, so the selection
    	// applies to the new items.
    	updateLoopState(wallpapers);
    	mListAdapter.updateDataList(wallpapers);
    	
    	mListView.setSelection(position);
		// The carousel receives the same list the adapter shows.
		CarouselController.getInstance().update(wallpapers);
    }
    
    /**
     * mKeyguardContainer must have been set through setContainer; the controller's layout is
     * optional and skipped when null.
     */
    private void hideWallpaperViews() {
    	mListView.setVisibility(View.GONE);
    	mKeyguardContainer.setVisibility(View.GONE);
    	if( KeyguardUiController.getInstance().getRelativeLayout() != null) {
    		KeyguardUiController.getInstance().getRelativeLayout().setVisibility(View.GONE);
    	}
    }
    
    private void showWallpaperViews() {
    	// Visibility is written only when it differs, so repeated updates don't set views that are
    	// already shown.
    	if(mListView.getVisibility() != View.VISIBLE) {
    		mListView.setVisibility(View.VISIBLE);
    	}
    	
    	if(mKeyguardContainer.getVisibility() != View.VISIBLE) {
    		mKeyguardContainer.setVisibility(View.VISIBLE);
    	}
    	
    	View container = KeyguardUiController.getInstance().getRelativeLayout();
    	if( container != null && container.getVisibility() != View.VISIBLE) {
    		container.setVisibility(View.VISIBLE);
    	}
    }

    public void releaseResources() {
        // The null checks let this run even if init or setListView never happened.
        if (mPictureCache != null) {
            mPictureCache.clearCache();
        }
        if (mListView != null) {
        	mListView.release();
		}
    }

    private void updateLoopState(WallpaperList wallpapers) {
    	// Looping needs at least two pages; zero or one turns it off.
    	if (wallpapers.size() <= 1) {
    		mListView.setCanLoop(false);
    	} else {
    		mListView.setCanLoop(true);
    	}
    }

    public void updateCacheState(boolean enabled) {
        mPictureCache.setEnabled(enabled);
        // Changing the cache also re-syncs the video button with the page that is showing.
        syncVideoPlayingState();
    }
    
    /**
     * Index into mWallpapers of the page used for selection and guide insertion; set by clicks and
     * by the screen-off carousel step.
     */
    int mCurrentPosition;
    
    public void onWallpaperClicked() {
    	// The list view's item and position are read first; the click statistic uses the
    	// controller's current wallpaper, which is fetched separately.
    	Object item = mListView.getCurrentItem();
    	mCurrentPosition = mListView.getCurrentPosition();
    	
    	Wallpaper lwallpaper = KeyguardUiController.getInstance().getCurrentWallpaper();
    	if(lwallpaper != null) {
    		WallpaperStats.reportWallpaperClick(mAppContext, lwallpaper);
    	}
        if (item != null) {
        	// A non-null item must be a Wallpaper, or the cast throws ClassCastException.
        	Wallpaper wallpaper = (Wallpaper) item;
        	// Opening a wallpaper switches the picture cache off and re-syncs the video state
        	// before the shown statistics are sent.
        	mPictureCache.setEnabled(false);
        	syncVideoPlayingState();
            WallpaperStats.reportSlideWallpaperShown(mAppContext);
            WallpaperStats.recordWallpaperHidden(wallpaper);
            EventReporter.reportWallpaperShown(mAppContext, wallpaper);
        }
    }

    public KeyguardListView getListView() {
        return mListView;
    }

    /**
     * Must be called before init, which uses the list view at once.
     */
    public void setListView(KeyguardListView listView) {
        mListView = listView;
    }

    public void setContainer(KeyguardWallpaperContainer container) {
        mKeyguardContainer = container;
    }
    
    public boolean isDownloading() {
        return mDownloading;
    }
    
    public void setDownloading(boolean downloading) {
        mDownloading = downloading;
    }
    
    /**
     * LoadWallpapersTask reads this on its own thread and clears it after its cleanup.
     */
    public boolean isDownloadComplete() {
    	return mDownloadComplete;
    }
    
    public void setDownloadComplete(boolean complete) {
    	mDownloadComplete = complete;
    }
    
    /**
     * A new download day: the list is stale and is read again from the database, at once if the
     * screen is off.
     */
    public void resetWallpaperState() {
        setDownloadComplete(false);
        // Setting this makes the next refresh reload even when fromDB is false, for example the
        // screen-off refresh in onScreenChanged.
        mCarouselUpdated = true;
        requestRefreshWhenOff();
    }

    public void requestRefreshWhenOff() {
    	 // With the screen on nothing is queued; when called from resetWallpaperState, the
    	 // carousel flag it set still forces a reload on the next screen-off refresh.
    	 if (KeyguardViewHostManager.getInstance().isScreenOn() == false) {
    		Message msg = mHandler.obtainMessage(6);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
    *  更新点赞小红心
    * @param imageStaList
    */
	public void onPraiseUpdated(List<ImageStat> imageStaList) {
		AppDebugLogger.d(TAG, "onPraiseUpdateComplete----");
		// Each wallpaper is compared with every stat by image id, and both share-count fields are
		// copied; with duplicate ids the last matching stat wins. A null stat list or a missing
		// wallpaper list only logs.
		if(imageStaList != null && mWallpapers != null){
			for ( Wallpaper bgp: mWallpapers) {
				for ( ImageStat ims: imageStaList) {
					if(bgp.getImgId() == ims.getImgId()){
						bgp.getCaption().getStat().setShareCount(ims.getShareCount());
						bgp.setShareCount(ims.getShareCount());
					}
				}
			}
		}else {
			AppDebugLogger.d(TAG, "onPraiseUpdateComplete----break");
		}
	}
    
    private void updateCurrentPosition() {
        // Moving the page needs more than one wallpaper and no live wallpaper.
        if (mWallpapers.size() > 1 && !KeyguardPolicy.isLiveWallpaper()) {
            Wallpaper nextWallpaper = CarouselController.getInstance().getNextWallpaper( KeyguardUiController.getInstance().getListWallpaper());
            if (nextWallpaper != null) {
                // A linear search by image id takes the first match; if none matches,
                // mCurrentPosition keeps its old value.
                for (int i = 0; i < mWallpapers.size(); i++) {
                    if (mWallpapers.get(i).getImgId() == nextWallpaper.getImgId()) {
                        mCurrentPosition = i;
                        break;
                    }
                }
                AppDebugLogger.d(TAG, "changeCurrentWallpaperToNext  position: " + mCurrentPosition);
            }
        }
    }

    private List<MusicItem> mRecommendList = new ArrayList<MusicItem>();

    public List<MusicItem> getRecommendList() { return mRecommendList; }

    /**
     * A deadline of 0 means nothing is pending. Otherwise the deadline is compared as a number
     * with today's compact date string parsed by Integer.valueOf, so both must share the same
     * digit layout, and a non-numeric date throws NumberFormatException. A past deadline clears
     * the word and the deadline, removes test wallpapers and requests the data guide.
     */
    public void showRecommendWordIfNeed(){
        long deadline = KeyguardPreferences.getPushRecommendWordDeadline(mAppContext);
        AppDebugLogger.d(TAG, "showRecommendWordIfNeed---deadline = " + deadline);
        AppDebugLogger.d(TAG, "showRecommendWordIfNeed---Integer.valueOf(DateUtil.formatCurrentDate() = " + Integer.valueOf(DateUtils.formatCompactToday()));
        if (deadline == 0) {
            return;
        } else if (deadline < Integer.valueOf(DateUtils.formatCompactToday())) {
            // Expire date timeout
            KeyguardPreferences.clearPushRecommendWord(mAppContext);
            KeyguardPreferences.clearPushRecommendWordDeadline(mAppContext);
            clearDataAndRemind();
        } else {
            boolean autoUpload = KeyguardPolicy.canAutoUploadLog(mAppContext);
            boolean lockState = KeyguardPolicy.isWifiOnlyState(mAppContext);
            AppDebugLogger.d(TAG, "showRecommendWordIfNeed");
            // In Wi-Fi-only state with enough usage, a notification is shown instead of a guide
            // page. Otherwise a missing lose-user page counts as one more ignored detention, and
            // the data guide is requested if the database has no test wallpaper.
            if (autoUpload || lockState) {
                boolean beyondTimes = KeyguardPolicy.hasEnoughUsage(mAppContext);
                AppDebugLogger.d(TAG, "showRecommendWordIfNeed showDataGuid  isBeyondTimes: "  + beyondTimes + " isShowDetentionGuide:" + lockState);
                if (lockState == true && beyondTimes == true) {
                    showUserDetentionByNotification();
                } else {
                    // check whether "data guide" shows or not
                    if (lockState== true && hasLoseUserGuide() == false) {
                        int splidCount = KeyguardPreferences.getDetentionWallpaperIgnoreTimes(mAppContext);
                        KeyguardPreferences.setDetentionWallpaperIgnoreTimes(mAppContext, splidCount + 1);
                    }
                    showDataGuideIfMissing();
                }
            } else {
                // With neither auto upload nor Wi-Fi-only state, only the not-locked case sends
                // the detention notification.
                if (KeyguardPolicy.isNotLocked(mAppContext) == true) {
                    AppDebugLogger.d(TAG, "showRecommendWordIfNeed showUserDetentionByNotification");
                    showUserDetentionByNotification();
                } else {
                	AppDebugLogger.d(TAG, "showRecommendWordIfNeed END");
                }
            }
        }
    }

    private void clearDataAndRemind(){
        // Test wallpapers are removed from the database before a new guide is requested.
        WallpaperDB.getInstance(mAppContext).deleteTestWallpapers();
        requestDataGuide();
    }

    private void showDataGuideIfMissing(){
    		 WallpaperDB manager = WallpaperDB.getInstance(mAppContext);
             AppDebugLogger.d(TAG, "showDataGuid--isExistDataGuidImage = " + manager.hasTestWallpaper());
    	     if (manager.hasTestWallpaper() == false) {
    	         requestDataGuide();
    	     }
    }

    private void requestDataGuide() {
        // With the screen off, message 10 is sent at once; with it on, the flag waits and makes
        // the next refresh reload and insert the guide.
        mNeedDataGuide = true;
        if (KeyguardViewHostManager.getInstance().isScreenOn() == false) {
            Message msg = mHandler.obtainMessage(10);
            mHandler.sendMessage(msg);
        }
    }

    private void showUserDetentionByNotification() {
        HaokanLoader haokanLoader = HaokanLoader.getInstance(mAppContext);
        haokanLoader.showDetentionNotification(mAppContext);
    }


    // 判断数据列表中是否已经存在"失去大部分用户的壁纸"
    
    public boolean hasLoseUserGuide() {
        int size = mWallpapers.size();
        boolean existLoseUserGuide = false;
        Wallpaper wallpaper = null;
        // Scans the in-memory list, skipping null entries, and stops at the first lose-user key.
        for (int i = 0; i< size; i++) {
            wallpaper = mWallpapers.get(i);
            if (wallpaper != null && ("DATA_GUIDE_PAGE_LOSE_USER".equals(wallpaper.getImgKey()) == true)) {
                existLoseUserGuide = true;
                break;
            }
        }
        return existLoseUserGuide;
    }
    
    public DetailOpenApp findAppByPackageName(String packageName) {
    	DetailOpenApp detailOpenApp = null;
        // A null or empty name returns null; otherwise the first wallpaper whose open app has that
        // package wins.
        if (TextUtils.isEmpty(packageName) == false) {
            int size = mWallpapers.size();
            Wallpaper wallpaper = null;
            for (int i = 0; i < size; i++) {
                wallpaper = mWallpapers.get(i);
                detailOpenApp = wallpaper.getOpenApp();
                if (detailOpenApp != null && packageName.equals(detailOpenApp.getPackageName())) {
                    break;
                } else {
                	// Reset on each miss so that a search ending without a match returns null, not
                	// the last app inspected.
                	detailOpenApp = null;
                }
            }
        }
        return detailOpenApp;
    }
    
    public DetailOpenApp findAppByUrl(String url) {
    	DetailOpenApp detailOpenApp = null;
        // Same search as findAppByPackageName, matching on the URL instead.
        if (TextUtils.isEmpty(url) == false) {
            int size = mWallpapers.size();
            Wallpaper wallpaper = null;
            for (int i = 0; i < size; i++) {
                wallpaper = mWallpapers.get(i);
                detailOpenApp = wallpaper.getOpenApp();
                if (detailOpenApp != null && url.equals(detailOpenApp.getUrl())) {
                    break;
                } else {
                	detailOpenApp = null;
                }
            }
        }
        return detailOpenApp;
    }
    
    private int getWallpaperTypeByUrl(String url) {    //如果是详情，返回1,；如果是阅读，返回2
		int int_value = 0;
    	int size = mWallpapers.size();
        Wallpaper wallpaper = null;
        // The first wallpaper whose open app has this URL decides: status 2 gives 1 and status 3
        // gives 2. Any other status stops the search with 0, as does no match at all.
        for (int i = 0; i < size; i++) {
            wallpaper = mWallpapers.get(i);
            DetailOpenApp app = wallpaper.getOpenApp();
            if (app != null && url.equals(app.getUrl())) {
    			int status = wallpaper.getStatus();
    			if (status == 2) { //详情
    				return 1;
    			} else if (status == 3) { //阅读
    				return 2;
    			} else {
    				break;
    			}
            }
        }
        return int_value;
    }

    /**
     * Returns the first wallpaper whose open app URL equals openApp's, or null; openApp.getUrl()
     * must not be null.
     */
    private Wallpaper findWallpaperByApp(DetailOpenApp openApp) {
    	Wallpaper retWallpaper = null;
    	DetailOpenApp detailOpenApp = null;
    	int size = mWallpapers.size();
    	Wallpaper wallpaper;
        for (int i = 0; i < size; i++) {
            wallpaper = mWallpapers.get(i);
            detailOpenApp = wallpaper.getOpenApp();
            if (detailOpenApp != null && openApp.getUrl().equals(detailOpenApp.getUrl())) {
            	retWallpaper = wallpaper;
                break;
            }
        }
    	return retWallpaper;
    }
    
    public void onOpenAppAction(int actionId, DetailOpenApp openApp)
    {
    	// Both handled actions look up the type and the wallpaper by URL and report per type; type
    	// 0 and other action ids report nothing.
    	if (actionId == 4) { //应用下载完成
    		int int_value = getWallpaperTypeByUrl(openApp.getUrl());
    		Wallpaper wallpaper = findWallpaperByApp(openApp);
    		if ( int_value == 1) {
    			WallpaperStats.reportDownloadDetailFinish(mAppContext, wallpaper);
    		} else if ( int_value == 2) {
    			WallpaperStats.reportDownloadReadingFinish(mAppContext, wallpaper);
    		}
    	} else if (actionId == 7) { //应用安装完成
    		int int_value = getWallpaperTypeByUrl(openApp.getUrl());
    		Wallpaper wallpaper = findWallpaperByApp(openApp);
    		if ( int_value == 1) { // 详情
    			WallpaperStats.reportInstallDetailFinish(mAppContext, wallpaper);
    		} else if ( int_value == 2) { // 阅读
    			WallpaperStats.reportInstallReadingFinish(mAppContext, wallpaper);
    		}
    	}
    }
    
    public void onAppItemAction(int firstAction ,DetailOpenApp openApp)
    {
    	// firstAction 1 reports the install variant and 2 the open variant, for the detail or
    	// reading type; any other value, or type 0, reports nothing.
    	int int_value = getWallpaperTypeByUrl(openApp.getUrl());
    	Wallpaper wallpaper = findWallpaperByApp(openApp);
    	if ( int_value == 1) { //详情
    		if (firstAction == 1) {
    			WallpaperStats.reportInstallDetailClickSecond(mAppContext, wallpaper);
    		} else if (firstAction == 2) {
    			WallpaperStats.reportOpenDetailClickSecond(mAppContext, wallpaper);
    		}
    	} else if ( int_value == 2) { //阅读
    		if (firstAction == 1) {
    			WallpaperStats.reportInstallReadingClickSecond(mAppContext, wallpaper);
    		} else if (firstAction == 2) {
    			WallpaperStats.reportOpenReadingClickSecond(mAppContext, wallpaper);
    		}
    	}
    }
	@Override
	public void play() {
		// instanceof is false for null, so a missing current view does nothing.
		View currentView = mListView.getCurrentView();
		if (currentView instanceof VideoImageView) {
			((VideoImageView)currentView).play();
		}
	}
	@Override
	public void pause() {
		View currentView = mListView.getCurrentView();
		if(currentView != null && (currentView instanceof VideoImageView)) {
			((VideoImageView)currentView).pause();
		}
	}
	
	public void syncVideoPlayingState() {
		// Only a video page updates the player layout; on other pages the layout keeps its last
		// playing state.
		View currentView = mListView.getCurrentView();
		if(currentView != null && (currentView instanceof VideoImageView)) {
			boolean isPlaying = ((VideoImageView)currentView).isPlaying();
			VideoPlayerLayout layout = KeyguardUiController.getInstance().getVideoPlayerLayout();
			if(layout != null) {
				layout.setPlayingState(isPlaying);
			}
		}
	}

    public void removeHiddenWallpapers(WallpaperList wallpapers) {
        if (wallpapers == null || wallpapers.size() == 0) {
            return;
        }

        // Hidden entries are collected first and removed together, because removing inside the
        // for-each loop could break the iteration.
        List<Wallpaper> wallpapersToRemove = new ArrayList<Wallpaper>();
        for (Wallpaper wallpaper : wallpapers) {
            // A negative current value counts as hidden; zero and above stay.
            if (wallpaper.getCurrentValue() < 0) {
                wallpapersToRemove.add(wallpaper);
            }
        }
        wallpapers.removeAll(wallpapersToRemove);
    }

	public void removeFromCarousel(Wallpaper wallpaper) {
		// Null is ignored; otherwise the carousel is told the wallpaper was shown.
		if(wallpaper != null) {
			CarouselController.getInstance().onWallpaperShown(wallpaper);
		}
	}
}
