/*
 * Central shared controller for the lock screen's wallpaper page: views register themselves
 * through the setters, and it then drives them on screen, lock, scroll and page-move events. The
 * selected wallpaper goes from the list adapter into currentWallpaper via onWallpaperSelected or
 * showCurrentWallpaper, and updateWallpaperViews then pushes its music, video, festival text and
 * caption to the child views. Screen-off parks the views through setViewsHidden and screen-on
 * brings them back through animateViewsIn, so those two work as a pair. Most methods dereference
 * the registered views without null checks, so the setters must be called first.
 */
package com.torlarex.locker.keyguard.haokan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.pritevik.storylocker.a.HorizontalAdapter;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.util.PLayState;
import com.pritevik.storylocker.widget.HorizontalListView;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.AmigoKeyguardHostView;
import com.torlarex.locker.keyguard.AmigoKeyguardPage;
import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.keyguard.KeyguardViewHost;
import com.torlarex.locker.keyguard.infozone.KeyguardInfoZone;
import com.torlarex.locker.keyguard.missinfo.MissInfoLayout;
import com.torlarex.locker.keyguard.music.MusicController;
import com.torlarex.locker.keyguard.music.PlayerLayout;
import com.torlarex.locker.keyguard.notification.obtain.NotificationRepository;
import com.torlarex.locker.keyguard.picturepage.listener.PageMoveListener;
import com.torlarex.locker.keyguard.picturepage.widget.KeyguardListView;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.view.CaptionsView;
import com.torlarex.locker.keyguard.view.VideoPlayerLayout;
import com.torlarex.locker.util.KeyguardUtils;

public class KeyguardUiController implements HorizontalListView.ScrollListener, PageMoveListener {
    /**
     * Created on the first getInstance call and reused afterwards; KeyguardWallpaperContainer
     * registers itself into this instance from its constructor.
     */
    private static KeyguardUiController instance = null;

    private RelativeLayout relativeLayout;
    private KeyguardListView listView;
    KeyguardInfoZone infoZone;
    private PlayerLayout playerLayout;
    CaptionsView captionsView;
    MissInfoLayout missInfoLayout;
    private KeyguardWallpaperContainer wallpaperContainer;
    private AmigoKeyguardPage keyguardPage;
    private AmigoKeyguardHostView hostView;
    private Wallpaper currentWallpaper;
    private Wallpaper previousWallpaper;
    private KeyguardViewHost viewHost;
    private VideoPlayerLayout videoPlayerLayout;

    public KeyguardInfoZone getInfoZone() {
        return infoZone;
    }

    public void setInfoZone(KeyguardInfoZone infoZone) {
        this.infoZone = infoZone;
    }

    public KeyguardViewHost getViewHost() {
        return viewHost;
    }

    public void setViewHost(KeyguardViewHost viewHost) {
        this.viewHost = viewHost;
    }

    public static KeyguardUiController getInstance() {
        if (instance == null) {
            instance = new KeyguardUiController();
        }

        return instance;
    }

    /**
     * Needs hostView to be registered, because its context is used for the toast.
     */
    public void onPageSelected(int pos) {
        KeyguardUtils.showToast(pos, getHostView().getContext());
    }


    @Override
    public void onScrollStart(int scrollPosition, int type) {

    }

    /**
     * Sums the type argument of every onScroll call since the last onScrollEnd; a value of 0 marks
     * the start of a new gesture.
     */
    private float scrollOffset = 0;
    @Override
    public void onScroll(int scrollPosition, int type) {
        // Only the first onScroll after a reset finds 0 here, so caption animators are cancelled
        // and notifications cleared once per gesture rather than on every frame; if the summed
        // types ever return to exactly 0, this block runs again.
        if (scrollOffset == 0) {
            getCaptionsView().cancelAnimators();

            getCaptionsView().onScrollStart();
            KeyguardViewHostManager.getInstance().removeAllNotifications();
        }
        scrollOffset += type;
    }

    @Override
    public void onScrollEnd(int endPosition, int startPosition) {
        // Resetting to 0 makes the next gesture's first onScroll run its start block again.
        scrollOffset = 0;
        if (Guide.getState() == Guide.GuideState.NEW_WALLPAPER) {
            getKeyguardPage().stopNewWallpaperAnimation();
        }
    }

    private boolean unusedFlag = false;
    /**
     * Set through setNewWallpaperPending and consumed by the next onScreenTurnedOn that finds the
     * experience guide shown.
     */
    private boolean newWallpaperPending = false;
    private boolean screenOn = false;
    /**
     * Order matters: the screen is marked on and the show animation started before the
     * new-wallpaper check, and HaokanLoader is told last.
     */
    public void onScreenTurnedOn() {
        AppDebugLogger.debug("haokan", "UIController onScreenTurnedOn--1-" + isScreenOn());
        setScreenOn(true);
        animateViewsIn(true);
        // Once this block is entered the pending flag is cleared, whether or not the animation
        // ran: with one wallpaper nothing animates but the flag still becomes false, while two
        // wallpapers with one locked and an idle guide start the animation. The adapter must be a
        // HorizontalAdapter.
        if (isNewWallpaperPending() && Guide.isExperienceShown()) {
            AppDebugLogger.debug("guide", "isNewWallpaperToDisplay");
            WallpaperList list = ((HorizontalAdapter) getListView().getAdapter()).getWallpaperList();
            boolean hasLockedWallpaper = (list.indexOfLocked() != -1);
            if (list.size() > 1) {
                AppDebugLogger.debug("guide", "hasLocked = " + hasLockedWallpaper + " Guide.isIdle() = " + Guide.isIdle());
                if (hasLockedWallpaper && Guide.isIdle()) {
                    getKeyguardPage().startNewWallpaperAnimation();
                }
            }
            setNewWallpaperPending(false);
        }
        HaokanLoader.getInstance(getHostView().getContext()).onScreenTurnedOn();
    }

    /**
     * Guide checks run before the views are hidden, and the hidden state is what the next
     * onScreenTurnedOn animates from.
     */
    public void onScreenTurnedOff() {
        AppDebugLogger.debug("haokan","UIController onScreenTurnedOff");
        setScreenOn(false);
        onKeyguardLocked();
        setViewsHidden(true);
    }

    private int unusedCounter = 0;
    /**
     * The scroll-around guide shows only inside its stage and only if it has not been shown. The
     * scroll-up and notification guides show only outside that stage, and the notification one
     * also needs pending notifications. Each of these needs Guide.isIdle(). The miss-info guide
     * and captions are always notified afterwards; captionsView may be null but missInfoLayout
     * must be set.
     */
    public void onKeyguardLocked() {
        Log.d("DEBUG_NOTI_GUIDE", "onKeyguardLocked need show noti guide?" + Guide.needShowNotificationGuide());
        Log.d("DEBUG_NOTI_GUIDE", "onKeyguardLocked has noti?" + NotificationRepository.hasNotifications());
        if (!Guide.isScrollAroundGuideShown() && Guide.isInScrollAroundStage() && Guide.isIdle()) {
            getKeyguardPage().showScrollAroundGuide();
        }
        if (!Guide.isInScrollAroundStage() && Guide.needShowScrollUpGuide() && Guide.isIdle()) {
            getKeyguardPage().showScrollUpGuide();
        }
        if (!Guide.isInScrollAroundStage() && Guide.needShowNotificationGuide() && NotificationRepository.hasNotifications() && Guide.isIdle()) {
            getKeyguardPage().showExpandNotificationGuide();
        }
        getInstance().getMissInfoLayout().showGuideIfNeeded();
        if (captionsView != null) {
            captionsView.onKeyguardLocked();
        }
    }


    public void refreshWallpaper() {
        showCurrentWallpaper();
    }

    /**
     * A position past the list size changes nothing. An image id equal to the current one is
     * ignored unless it is 500: with current id 7, selecting id 7 only logs, while selecting id
     * 500 twice updates both times.
     */
    public void onWallpaperSelected(int pos) {
        WallpaperList list = ((HorizontalAdapter) listView.getAdapter()).getWallpaperList();
        Wallpaper wallpaper = null;
        if (list.size() > pos) {
            wallpaper = list.get(pos);
        }
        if (wallpaper != null) {
            if (getCurrentWallpaper() == null
                    || getCurrentWallpaper().getImgId() != wallpaper.getImgId()
                    || getCurrentWallpaper().getImgId() == 500) {
                setCurrentWallpaper(wallpaper);
                updateWallpaperViews();
            } else {
                AppDebugLogger.debug("haokan", "getmCurrentWallpaper().getImgId() == wallpaper" +
                        ".getImgId()  return");
            }
        }
    }

    /**
     * Unlike onWallpaperSelected, this replaces and redraws even when the wallpaper is unchanged,
     * and it takes the position from the list view's real position.
     */
    public void showCurrentWallpaper() {
        Wallpaper wallpaper = getListWallpaper();
        if (wallpaper != null) {
            setCurrentWallpaper(wallpaper);
            updateWallpaperViews();
        }
    }

    /**
     * Needs a current wallpaper. The music player is visible when the wallpaper has caption info,
     * or when a loaded item is in PLAYER or PREPARE state. For example, no caption info but a
     * loaded item in PREPARE gives visible; the type 5 rule below can still turn it off.
     */
    public void updateWallpaperViews() {
        Wallpaper wallpaper = getCurrentWallpaper();
        MusicController controller = MusicController.getInstance();
        boolean musicExist = wallpaper.getCaptionInfo() != null;
        boolean playerExist = (controller.getLoadedItem() != null);
        controller.setMusic(wallpaper.getCaptionInfo());
        controller.setMusicIsExist(musicExist);

        getPlayerLayout().setMusicIsExist(musicExist);
        boolean visible = musicExist || (playerExist && (controller.getLoadedItem()
                .getState() == PLayState.State.PLAYER || controller.getLoadedItem().getState() == PLayState.State.PREPARE));
        // video wallpapers (type 5) never show the music player
        visible = visible && (wallpaper.getType() != 5);
        getPlayerLayout().setPlayerLayoutVisibility(visible);
        if (visible) {
            controller.onPlayerVisible();
        }
        // Because type 5 forces the music player off above, the music and video layouts are never
        // both made visible here.
        getVideoPlayerLayout().setPlayerLayoutVisibility
                (wallpaper.getType() == 5);
        getInfoZone().setFestivalText(wallpaper.getThumbnailUrl(), wallpaper.getId());
        captionsView.setCaption(wallpaper.getCaption());
    }

    /**
     * Returns null when the list view or adapter is missing, or when the real position is past the
     * list size; no views are touched.
     */
    public Wallpaper getListWallpaper() {
        Wallpaper wallpaper = null;
        KeyguardListView listView = getListView();
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                HorizontalAdapter wallpaperAdapter = (HorizontalAdapter) adapter;
                int pos = listView.getRealPosition();
                WallpaperList wallpapers = wallpaperAdapter.getWallpaperList();
                if (wallpapers.size() > pos) {
                    wallpaper = wallpapers.get(pos);
                }
            }
        }

        return wallpaper;
    }

    /**
     * Cache lookups try the preferred key first, then the other: for key "k" with thumbnail true
     * the order is "k_thumbnail" then "k", and with false it is "k" then "k_thumbnail". Returns
     * null for a null wallpaper or when neither key is cached.
     */
    public Bitmap loadBitmap(Wallpaper wallpaper, boolean thumbnail) {
        Bitmap bitmap = null;
        if (wallpaper == null) {
            return bitmap;
        }
        HorizontalAdapter adapter = (HorizontalAdapter) getListView().getAdapter();
        if (thumbnail) {
            bitmap = adapter.getBitmap(wallpaper.getImgKey() + "_thumbnail");
            if (bitmap == null) {
                bitmap = adapter.getBitmap(wallpaper.getImgKey());
            }
        } else {
            bitmap = adapter.getBitmap(wallpaper.getImgKey());
            if (bitmap == null) {
                bitmap = adapter.getBitmap(wallpaper.getImgKey() + "_thumbnail");
            }
        }
        return bitmap;
    }

    /**
     * A missing or recycled cached bitmap is replaced by the bundled loading drawable decoded from
     * resources.
     */
    public Bitmap getWallpaperBitmap(Context context, boolean thumbnail) {
        Bitmap bitmap = loadBitmap(currentWallpaper, thumbnail);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.storyjar_loading);
        }
        return bitmap;
    }

    public void clear() {

    }

    public void setContainerAlpha(float alpha) {
        wallpaperContainer.setAlpha(alpha);
    }

    /**
     * Only the info zone receives the hidden argument. The other views always get the same parked
     * state: the list scaled to 1.1, which animateViewsIn later returns to 1, and both player
     * layouts made fully transparent.
     */
    private void setViewsHidden(boolean hidden) {
        getInfoZone().prepareViews(hidden);

        KeyguardListView listView = getListView();
        listView.setScaleX(1.1f);
        listView.setScaleY(1.1f);

        getPlayerLayout().setAlpha(0.0f);
        getVideoPlayerLayout().setAlpha(0.0f);
        getMissInfoLayout().resetAlpha();
        captionsView.resetState();
    }

    /**
     * On the main page the four views are first moved up by a full screen height. Every animator
     * is added through its own play call with no ordering, so all of them start together when
     * all.start() runs.
     */
    private void animateViewsIn(boolean configuredPosition) {
        if (getHostView().getCurrentPage() == getHostView().getMainPage()) {
            getInfoZone().setTranslationY(-DisplayUtils.getScreenHeight(getViewHost().getContext()));
            getMissInfoLayout().setTranslationY(-DisplayUtils.getScreenHeight(getViewHost()
                    .getContext()));
            getPlayerLayout().setTranslationY(-DisplayUtils.getScreenHeight(getViewHost()
                    .getContext()));
            getVideoPlayerLayout().setTranslationY(-DisplayUtils.getScreenHeight(getViewHost()
                    .getContext()));
        }
        final CaptionsView cv = getCaptionsView();

        AnimatorSet top = getInfoZone().createShowAnimator(configuredPosition);
        AnimatorSet all = new AnimatorSet();
        all.play(top);

        final KeyguardListView listView = getListView();
        // Scaling runs only when the list is not at scale 1. After setViewsHidden it goes from 1.1
        // to 1.0 over 650 ms with deceleration.
        if (listView.getScaleX() != 1 || listView.getScaleY() != 1) {
            PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", listView.getScaleX(), 1.0f);
            PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", listView.getScaleY(), 1.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(listView, holderX, holderY).setDuration(650);
            animator.setInterpolator(new DecelerateInterpolator());
            all.play(animator);
        }
        if (cv != null) {
            // The caption is shown through its own call and is not part of the animator set.
            cv.showCaption(null, 153 + 214);
        }

        if (missInfoLayout.getVisibility() == View.VISIBLE) {
            all.play(missInfoLayout.buildShowAnimator());
        }

        // The player fade-in uses the caption-info and loaded-state rule from
        // updateWallpaperViews.
        if (getCurrentWallpaper() != null) {
            MusicController controller = MusicController.getInstance();
            boolean musicExist = getCurrentWallpaper().getCaptionInfo() != null;
            boolean playerExist = (controller.getLoadedItem() != null);
            boolean visible = musicExist || (playerExist && (controller.getLoadedItem()
                    .getState() == PLayState.State.PLAYER || controller.getLoadedItem().getState() == PLayState.State.PREPARE));
            if (visible) {
                all.play(playerLayout.createFadeInAnimator());
            }
        }
        boolean isVideo = getCurrentWallpaper() != null && (getCurrentWallpaper().getType()
                == 5);
        if (isVideo) {
            all.play(getVideoPlayerLayout().createFadeInAnimator());
        }
        all.start();
    }

    public boolean isNewWallpaperPending() {
        return newWallpaperPending;
    }

    public void setNewWallpaperPending(boolean isPending) {
        newWallpaperPending = isPending;
    }

    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    public CaptionsView getCaptionsView() {
        return captionsView;
    }

    public void setCaptionsView(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    public MissInfoLayout getMissInfoLayout() {
        return missInfoLayout;
    }

    public void setMissInfoLayout(MissInfoLayout missInfoLayout) {
        this.missInfoLayout = missInfoLayout;
    }

    public PlayerLayout getPlayerLayout() {
        return playerLayout;
    }

    public void setPlayerLayout(PlayerLayout playerLayout) {
        this.playerLayout = playerLayout;
    }

    public void setVideoPlayerLayout(VideoPlayerLayout videoPlayerLayout) {
        this.videoPlayerLayout = videoPlayerLayout;
    }

    public VideoPlayerLayout getVideoPlayerLayout() {
        return videoPlayerLayout;
    }

    public Wallpaper getCurrentWallpaper() {
        return currentWallpaper;
    }

    public Wallpaper getPreviousWallpaper() {
        return previousWallpaper;
    }

    /**
     * The wallpaper must not be null, since its key and type are read. The replaced wallpaper
     * becomes previousWallpaper, and the image key is saved to preferences. Type 2 leaves the host
     * view's visibility unchanged, type 3 turns sharing off, and every other type turns it on.
     */
    public void setCurrentWallpaper(Wallpaper currentWallpaper) {
        this.previousWallpaper = this.currentWallpaper;
        this.currentWallpaper = currentWallpaper;
        saveWallpaperId(currentWallpaper.getImgKey());
        if (currentWallpaper.getType() != 2) {
            getHostView().setVisibility(View.VISIBLE);
        }

        if(currentWallpaper.getType()
                == 3){
            getCaptionsView().setShareEnable(false);
        }else{
            getCaptionsView().setShareEnable(true);
        }
    }

    private void saveWallpaperId(String path) {
        KeyguardPreferences.setCurrentWallpaperPath(getViewHost().getContext(), path);
    }

    public KeyguardListView getListView() {
        return listView;
    }

    public void setListView(KeyguardListView listView) {
        this.listView = listView;
    }

    public void setWallpaperContainer(KeyguardWallpaperContainer wallpaperContainer) {
        this.wallpaperContainer = wallpaperContainer;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public AmigoKeyguardHostView getHostView() {
        return hostView;
    }

    public void setHostView(AmigoKeyguardHostView hostView) {
        this.hostView = hostView;
    }

    public AmigoKeyguardPage getKeyguardPage() {
        return keyguardPage;
    }

    public void setKeyguardPage(AmigoKeyguardPage keyguardPage) {
        this.keyguardPage = keyguardPage;
    }

    /**
     * A refresh with null checks on every view; here player visibility depends only on whether
     * caption info is present.
     */
    public void updateViews() {
        if (hostView != null) {
            hostView.updateViews();
        }
        if (getCaptionsView() != null && getCurrentWallpaper() != null) {
            getCaptionsView().setCaption(getCurrentWallpaper().getCaption());
        }

        if (getPlayerLayout() != null && getCurrentWallpaper() != null) {
            getPlayerLayout().setPlayerLayoutVisibility(getCurrentWallpaper()
                    .getCaptionInfo() != null);
        }
        if (getVideoPlayerLayout() != null && getCurrentWallpaper()
                != null) {
            getVideoPlayerLayout().setPlayerLayoutVisibility
                    (getCurrentWallpaper().getType()
                            == 5);
        }
    }

    /**
     * When getScrollAlpha gives 0, children receive half the screen width instead of the real
     * offset, for example 540 on a 1080-pixel screen. When the host view is GONE, the real offset
     * is handed to a ScrollRunnable and applied 20 ms later on the main thread.
     */
    @Override
    public void onPageMoved(final int offset) {
        AppDebugLogger.debug("haokan", "onHorizontalMove  dx: "+offset);
        getHostView().onPageMoved(offset);

        if (getScrollAlpha(offset) == 0) {
            int screenWidth = DisplayUtils.getScreenWidth(getViewHost().getContext());
            int pos = screenWidth / 2;
            getPlayerLayout().onPageMoved(pos);
            getVideoPlayerLayout().onPageMoved(pos);
            getInfoZone().onPageMoved(pos);
            captionsView.onPageMoved(pos);
            missInfoLayout.onPageMoved(pos);
        } else {
            if (getHostView().getVisibility() == View.GONE) {
                mainHandler.postDelayed(new ScrollRunnable(this, offset), 20);
            } else {
                getPlayerLayout().onPageMoved(offset);
                getVideoPlayerLayout().onPageMoved(offset);
                getInfoZone().onPageMoved(offset);
                captionsView.onPageMoved(offset);
                missInfoLayout.onPageMoved(offset);
            }
        }
    }

    /**
     * Tied to the main looper so that the delayed ScrollRunnable updates the views on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the same parked state as screen-off, but with the info zone prepared as not hidden.
     */
    public void resetViews() {
        setViewsHidden(false);
    }

    /**
     * Same show animation as screen-on, with configuredPosition false passed to the info zone.
     */
    public void restoreViews() {
        animateViewsIn(false);
    }
    public void stopKeyguardPage() {
        if (getKeyguardPage() != null) {
            getKeyguardPage().hideExpandNotificationGuide();
        }
    }


    /**
     * Returns only 0 or 1. Note that screenWidth holds half the real width. The adapter must not
     * be empty, because its count is used as a modulus.
     */
    public float getScrollAlpha(int offsetX) {
        float screenWidth = DisplayUtils.getScreenWidth(getViewHost().getContext()) / 2.0f;
        KeyguardListView listView = getListView();
        int size = listView.getAdapter().getCount();
        // Neighbors wrap around: with 4 items and current position 9, realPos is 1, the previous
        // is 0 and the next is 2; with realPos 0 the previous is 3.
        int realPos = listView.getCurrentPosition() % size;
        int preRealPos = (size + realPos - 1) % size;
        int nextRealPos = (realPos + 1) % size;
        ListAdapter listAdapter = listView.getAdapter();
        // On a 1080-pixel screen, offset 600 is not a multiple of 1080 and exceeds 540, so a
        // previous wallpaper of type 2 gives 0. Offset 1080 is a multiple, so neighbors are
        // ignored. A centered type 2 wallpaper gives 0 for any offset strictly between -540 and
        // 540.
        boolean isOverScroll = (offsetX%DisplayUtils.getScreenWidth(getViewHost().getContext()) != 0);
        boolean isInvisiblePreView = (offsetX > screenWidth) && ((Wallpaper)listAdapter.getItem
                (preRealPos)).getType() == 2;
        boolean isInvisibleNextView = (offsetX < -screenWidth) && ((Wallpaper)listAdapter.getItem
                (nextRealPos)).getType() == 2;
        boolean isInvisibleCenterView = (((Wallpaper) listAdapter.getItem(realPos)).getType() ==
                2) && (offsetX < screenWidth && offsetX > -screenWidth);
        if ((isOverScroll && (isInvisiblePreView || isInvisibleNextView)) ||
                isInvisibleCenterView) {
            return 0;
        }
        return 1;
    }
    /**
     * Children get the full screen width, and the host view is forced visible first.
     */
    public void resetPositions() {
        getHostView().setVisibility(View.VISIBLE);
        getPlayerLayout().onPageMoved(DisplayUtils.getScreenWidth(getViewHost().getContext()));
        getVideoPlayerLayout().onPageMoved(DisplayUtils.getScreenWidth(getViewHost().getContext()));
        getInfoZone().onPageMoved(DisplayUtils.getScreenWidth(getViewHost().getContext()));
        captionsView.onPageMoved(DisplayUtils.getScreenWidth(getViewHost().getContext()));
        missInfoLayout.onPageMoved(DisplayUtils.getScreenWidth(getViewHost().getContext()));
    }
}
