/*
 * Process-wide manager for the lock screen wallpaper host. Its constructor publishes the object as
 * the static instance, then builds the host view, wallpaper container, list and wallpaper manager,
 * registers network and boot receivers, and starts wallpaper downloads. Callers drive it through
 * show/hide and screen on/off events, which move the wallpaper manager, a periodic activity-watch
 * timer task, panels and wallpaper statistics together. Unlock requests go either to the security
 * view or to the HostCallback, and an action stored by scrollToPage runs on the next hide. The
 * touch, scroll, config and boot listeners are small package classes that hold this manager and
 * read its package-private fields.
 */
package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pritevik.storylocker.appdownload.DownloadNotificationManager;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.widget.HorizontalListView;
import com.pritevik.storylockerjar.constant.ConfigConstants;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.ClickThrottle;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.KeyguardWallpaperContainer;
import com.torlarex.locker.keyguard.missinfo.MissInfoManager;
import com.torlarex.locker.keyguard.picturepage.widget.KeyguardListView;
import com.torlarex.locker.keyguard.picturepage.widget.TouchCallback;
import com.torlarex.locker.keyguard.socialize.ShareManager;
import com.torlarex.locker.keyguard.special.ActivityWatchTask;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.util.LogUtil;

import java.util.Timer;

/**
 * 屏保主界面管理者
 */
public class KeyguardViewHostManager {

    /**
     * Package-private because the helper listener classes log under this same tag.
     */
    String TAG = "HK_KeyguardViewHostManager";

    // 单例实例
    private static KeyguardViewHostManager instance = null;
    // 屏保宿主视图
    KeyguardViewHost keyguardViewHost;
    // 屏保列表容器类
    private KeyguardWallpaperContainer wallpaperContainer;
    // 上下文
    Context mContext;
    /**
     * Created in setupViews, then handed to the wallpaper manager and UI controller; the touch
     * listener also reads it directly.
     */
    KeyguardListView listView;
    // 壁纸管理
    KeyguardWallpaperManager wallpaperManager;
    //屏幕控制回调
    private HostCallback screenController;
    //解锁状态
    private boolean unlockState = false;
    //是否支持滑动翻页,默认允许
    private boolean scrollEnabled = true;

    /**
     * The default Handler constructor binds to the Looper of the thread that builds the manager,
     * so message 2, the only one handled, runs the configuration change on that thread.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    onConfigurationChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private MainHandler messageHandler = new MainHandler();

    /**
     * Created lazily and dropped on cancel, because a TimerTask can be scheduled only once; the
     * next schedule builds a fresh one.
     */
    private ActivityWatchTask recentActivityTask = null;
    private Timer recentActivityTimer = new Timer("recent_activity_timer");

    /**
     * The instance is published before initialize runs, so getInstance returns this object even
     * during setup; constructing another manager replaces it.
     */
    public KeyguardViewHostManager(Context context, HostCallback controller) {
        setInstance(this);
        screenController = controller;
        initialize(context);
    }

    private static void setInstance(KeyguardViewHostManager instance) {
        KeyguardViewHostManager.instance = instance;
    }

    private void initialize(Context context) {
        // Uses the context argument because mContext is only assigned on the next line.
        recordAppVersion(context);
        mContext = context;
        keyguardViewHost = new KeyguardViewHost(mContext);
        //安全模式添加
        addSecurityView();
        // setupViews must run before the wallpaper manager is wired, because it creates listView
        // and the container that are passed to it below.
        setupViews();
        wallpaperManager = new KeyguardWallpaperManager();
        wallpaperManager.setListView(listView);
        wallpaperManager.setContainer(wallpaperContainer);
        wallpaperManager.init(mContext);
        keyguardViewHost.setConfigChangeCallback(configCallback);
        // 初始化事件上报的工具类实例
        com.pritevik.storylocker.statistics.EventReporter.initLogger(context);
        Guide.init(context);
        initState();
        startBackgroundWork();
        MissInfoManager.getInstance(context).registerObservers();
        registerReceivers();
        initDownloadService();
    }

    private void initDownloadService() {
        ConfigConstants.init();
        DownloadNotificationManager.getInstance(mContext);
    }

    private void initState() {
        NetworkUtil.setFlag(false);
    }

    /**
     * 记录应用版本号
     */
    private void recordAppVersion(Context context) {
        PackageInfo packInfo;
        // Any failure, including a missing package, is only logged, and
        // ClickThrottle.setVersionName is then skipped.
        try {
            PackageManager packageManager = context.getPackageManager();
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            LogUtil.d(TAG, "KeyguardViewHostManager packInfo.versionName:" + packInfo.versionName);
            ClickThrottle.setVersionName(packInfo.versionName);
        } catch (Exception e) {
            LogUtil.d(TAG, "KeyguardViewHostManager error:" + e);
        }
    }

    /**
     * 获取 Manager 实例
     *
     * @return 返回宿主manager实例
     */
    public static KeyguardViewHostManager getInstance() {
        return instance;
    }

    /**
     * One-shot action stored by scrollToPage and run by the next hide; show clears it, so an
     * action stored before a show never runs.
     */
    private Runnable pendingAction = null;

    public void setPendingAction(Runnable action) {
        this.pendingAction = action;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
        }
        // Cleared after running so a stored action runs at most once per hide.
        pendingAction = null;
    }

    /**
     * Connectivity changes go to networkReceiver; the boot filter is given priority 1000 and goes
     * to bootReceiver, which only logs.
     */
    private void registerReceivers() {
        IntentFilter intentFilterNetwork = new IntentFilter();
        intentFilterNetwork.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, intentFilterNetwork);

        IntentFilter intentFilterBootComplete = new IntentFilter();
        intentFilterBootComplete.addAction("android.intent.action.BOOT_COMPLETED");
        intentFilterBootComplete.setPriority(1000);
        mContext.registerReceiver(bootReceiver, intentFilterBootComplete);
    }

    /**
     * 显示屏保主界面
     */
    public void show(Bundle bundle) {
        LogUtil.d(TAG, "show");
        keyguardViewHost.show(bundle);
        setVisible(true);
        // The wallpaper manager is told of the change before the cache refresh and the activity
        // task, both of which check screen state.
        wallpaperManager.onScreenChanged();
        refreshWallpaperState();
        scheduleRecentActivityTask();
        KeyguardUiController.getInstance().onKeyguardLocked();
        // Discards any action left from an earlier scroll so it cannot run on the next hide.
        setPendingAction(null);
        Wallpaper wallpaper = KeyguardUiController.getInstance().getCurrentWallpaper();
        if (wallpaper != null) {
            EventReporter.reportIntoKeyguardPage(mContext, wallpaper);
            // The entry event is reported for any current wallpaper, but show and exposure counts
            // only while the screen is on.
            if (screenController.isScreenOn()) {
                WallpaperStats.recordWallpaperShow(wallpaper);
                WallpaperStats.recordWallpaperExposure(wallpaper);
            }
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The pending action runs before teardown: host hidden, activity task stopped, resources
        // released, container reset, alpha restored to 1.0, then hidden stats are reported with
        // the set-wallpaper flag false.
        runPendingAction();
        keyguardViewHost.hide();
        cancelRecentActivityTask();
        setVisible(false);
        pauseWallpaper();
        wallpaperContainer.reset();
        KeyguardUiController.getInstance().setContainerAlpha(1.0f);
        recordWallpaperHidden(false);
    }

    /**
     * 暂停资源，释放资源
     */
    public void pauseWallpaper() {
        wallpaperManager.releaseResources();
    }

    /**
     * 亮屏的情况下刷新缓存状态
     */
    private void refreshWallpaperState() {
        // Goes through the static instance, which is this object unless a later manager has
        // replaced it.
        if (KeyguardViewHostManager.getInstance().isScreenOn()) {
            wallpaperManager.updateCacheState(false);
        }
    }

    /**
     * 判断屏幕是否点亮
     */
    public boolean isScreenOn() {
        // Requires a non-null HostCallback; unlike the unlock and setHostShown methods, there is
        // no null check here.
        return screenController.isScreenOn();
    }

    private void setVisible(boolean isShow) {
    }

    public void postConfigChange() {
        // Posts message 2 so the host's configuration change runs later on the handler's thread
        // instead of in the caller.
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Field initializers like this one run before the constructor body, so the receivers and
     * listeners already exist when initialize registers or attaches them.
     */
    NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

    public boolean isHostActive() {
        // False until initialize has built the host view.
        return keyguardViewHost != null ? keyguardViewHost.isHostActive() : false;
    }

    private void setupViews() {
        keyguardViewHost.setOnViewTouchListener(touchListener);
        // On the call from initialize the container field is still null, so the else branch runs:
        // the list goes to index 0 of the container and the container to index 0 of the host,
        // beneath the host's other children.
        if (wallpaperContainer != null) {
            keyguardViewHost.addView(wallpaperContainer, 0);
            wallpaperContainer.reset();
        } else {
            wallpaperContainer = new KeyguardWallpaperContainer(mContext);
            listView = new KeyguardListView(mContext);
            listView.setOnScrollListener(scrollListener);
            wallpaperContainer.addView(listView, 0);
            keyguardViewHost.addView(wallpaperContainer, 0);

            // 设置当前页面到原有对象中
            KeyguardUiController uiController = KeyguardUiController.getInstance();
            listView.setTouchlListener(uiController);
            listView.setMoveListener(uiController);
            uiController.setListView(listView);
            keyguardViewHost.setKeyguardWallpaperContainer(wallpaperContainer);
        }
    }

    /**
     * 开始后台工作
     */
    public void startBackgroundWork() {
        // The flag-clearing task runs on its own thread; the download starts whether or not the
        // flag was set.
        if (KeyguardPreferences.isNeedCopyWallpaper(mContext)) {
            new Thread(new StoreDataRunnable(this)).start();
        }

        HaokanWallpaperDownloader.getInstance(mContext).startDownload();
    }

    public KeyguardWallpaperManager getWallpaperManager() {
        Log.d(TAG, "getKeyguardWallpaperManager--");
        return wallpaperManager;
    }

    public View getHostView() {
        Log.d(TAG, "getHKView--");
        return keyguardViewHost;
    }

    /**
     * 灭屏时的处理
     */
    public void onScreenTurnedOff() {
        // Hidden stats are reported with the set-wallpaper flag true, then the host and wallpaper
        // manager are turned off, the activity task stopped, panels dismissed and sharing
        // cancelled.
        recordWallpaperHidden(true);

        keyguardViewHost.onScreenTurnedOff();
        wallpaperManager.onScreenTurnedOff();
        cancelRecentActivityTask();
        clearPanel();
        ShareManager.cancelShare();
    }

    /**
     * 亮屏时的处理
     */
    public void onScreenTurnedOn() {
        // The current wallpaper is read before the host and wallpaper manager are turned on; only
        // a non-null one triggers the shown reports, slide-count flush and start-time event.
        Wallpaper wp = KeyguardUiController.getInstance().getCurrentWallpaper();
        Log.e("wallpaper", "wallpaper=" + wp);
        keyguardViewHost.onScreenTurnedOn();
        wallpaperManager.onScreenTurnedOn();
        refreshWallpaperState();
        PanelManager.reset();
        updatePanel();
        scheduleRecentActivityTask();
        if (wp != null) {
            WallpaperStats.reportAutoWallpaperShown(mContext);
            com.pritevik.storylocker.statistics.EventReporter.reportWallpaperShown(mContext, wp);
            LogUtil.d(TAG, "wallpapershowTime  onScreenTurnedOn  wallpaperShow");
            WallpaperStats.flushSlideCount();
            //记录展示开始时间
            EventReporter.reportParTime(mContext, "keyguard_show_time_start");
        }
    }

    /**
     * Returns the host view held by the UI controller, not keyguardViewHost; every security-view
     * method goes through it.
     */
    public AmigoKeyguardHostView getKeyguardHostView() {
        Log.d(TAG, "getKeyguardHostView--");
        return KeyguardUiController.getInstance().getHostView();
    }

    /**
     * 安全锁界面增加
     */
    public void addSecurityView() {
        LogUtil.d("DEBUG_SECURITY", "addSecurityView");
        getKeyguardHostView().addSecurityView();
    }

    public void removeSecurityView() {
        getKeyguardHostView().removeSecurityView();
    }

    private void showSecurityView(boolean encrypt) {
        LogUtil.d("DEBUG_SECURITY", "showSecurityView--");
        getKeyguardHostView().showSecurityView(true);
    }

    // 取消所有通知 的回调
    private Runnable removeNotificationsTask = null;

    public void removeAllNotifications() {
        Log.d(TAG, "removeAllNotifications--" + (removeNotificationsTask != null));
        // Nothing happens while no removal task is stored.
        if (removeNotificationsTask != null) {
            removeNotificationsTask.run();
        }
    }

    /**
     * Starts the host scroll, dismisses any panel, then stores action for the next hide; a null
     * action clears one stored earlier.
     */
    public void scrollToPage(Integer time, Runnable action) {
        KeyguardUiController.getInstance().getHostView().scrollToUnlock(time);
        clearPanel();
        setPendingAction(action);
    }

    public void scrollToUnlock(Integer time) {
        Log.d(TAG, "scrollToUnlockByOther--");
        // Passing a null action also discards any pending one.
        scrollToPage(time, null);
    }

    public void scrollToUnlockAnimated(Integer time, boolean needCallback, boolean skipToFb) {
        Log.d(TAG, "scrollToUnlockByOther--");
        // Unlike scrollToPage, this leaves the pending action untouched.
        KeyguardUiController.getInstance().getHostView().scrollToUnlockAnimated(time, needCallback, skipToFb);
        clearPanel();
    }

    public void scrollToKeyguardPage(Integer time) {
        Log.d(TAG, "scrollToKeyguardPage--" + time);
        KeyguardUiController.getInstance().getHostView().scrollToKeyguardPage(time);
    }

    public void scrollToKeyguardPageWithListener(Integer time, boolean fbsliding, ScrollAnimator.AnimationCallback callback) {
        Log.d(TAG, "scrollToKeyguardPage--" + time);
        KeyguardUiController.getInstance().getHostView().scrollToKeyguardPageWithListener(time, fbsliding, callback);
    }

    /**
     * Reached only through message 2 posted by postConfigChange.
     */
    private void onConfigurationChanged() {
        Log.d(TAG, "onConfigurationChanged--");
        if (keyguardViewHost != null) {
            keyguardViewHost.onConfigurationChanged();
        }
    }

    public KeyguardViewHost getKeyguardViewHost() {
        return keyguardViewHost;
    }

    public void resetHostView() {
        keyguardViewHost.resetHostView();
    }

    public void setHostYApproachTopPosition() {
        keyguardViewHost.setHostYApproachTopPosition();
    }

    HorizontalListView.OnScrollListener scrollListener = new WallpaperScrollListener(this);

    public HostCallback getScreenController() {
        return screenController;
    }

    /**
     * 安全模式配置刷新
     */
    public void updateSecurityMode() {
        LogUtil.d(TAG, "updateSecurityMode security: " + KeyguardHostManager.isSpecialFlag());
        // Adds the security view while the special flag is set and removes it otherwise.
        if (KeyguardHostManager.isSpecialFlag()) {
            addSecurityView();
        } else {
            removeSecurityView();
        }
    }

    /**
     * 直接解锁
     */
    public void unlockAfterDelay(boolean needCallback) {
        // Moves the host toward its top position, calls showKeyguardAfterDelay with false and
        // delay 0, then scrolls to the keyguard page with time 600, passing needCallback as the
        // fbsliding argument; PageScrollCallback hides the caption during the scroll and shows it
        // after.
        if (screenController != null) {
            setHostYApproachTopPosition();
            screenController.showKeyguardAfterDelay(false, 0);
            scrollToKeyguardPageWithListener(600, needCallback, new PageScrollCallback(this));
        }
    }

    public void unlockWithCallback(Runnable runnable) {
        // Same start as unlockAfterDelay, but scrolls with time 0 and stores runnable to run on
        // the next hide.
        if (screenController != null) {
            setHostYApproachTopPosition();
            screenController.showKeyguardAfterDelay(false, 0);
            scrollToPage(0, runnable);
        }
    }

    /**
     * 显示屏保
     *
     * @param isShown 是否显示
     */
    public void setHostShown(boolean isShown) {
        if (screenController != null) {
            screenController.showKeyguardAfterDelay(isShown, 0);
        }
    }

    public void setHostShownWithDelay(boolean isShown, int delay) {
        if (screenController != null) {
            screenController.showKeyguardAfterDelay(isShown, delay);
        }
    }

    /**
     * 如果开启了安全锁且不是按钮点击，则显示安全界面。否则直接解锁
     */
    public void handleUnlockRequest(boolean needCallback, boolean btnClick) {
        // Example: flag set and btnClick false adds and shows the security view; flag set with
        // btnClick true, or flag clear, goes to hideKeyguard, which needs a non-null callback.
        if (KeyguardHostManager.isSpecialFlag() && !btnClick) {
            addSecurityView();
            showSecurityView(true);
        } else {
            screenController.hideKeyguard(needCallback);
        }
    }

    /**
     * 是否可解锁
     */
    public boolean isUnlockable() {
        // False when no callback is present.
        return screenController != null ? screenController.isHostVisible() : false;
    }

    /**
     * 清除Panel相关
     */
    public void dismissPanel(Runnable action) {
        // Panels are dismissed and the scroll toward unlock with time 800 also clears any pending
        // action; action then runs at once rather than on hide.
        PanelManager.dismiss(null);
        scrollToUnlock(800);
        if (action != null) {
            action.run();
        }
    }

    public void clearPanel() {
        PanelManager.dismiss(null);
    }

    /**
     * 更新当前panel界面
     */
    private void updatePanel() {
        PanelManager panelManager = PanelManager.getInstance();
        // getInstance may return null, in which case no panel is updated.
        if (panelManager != null) {
            panelManager.updatePanel();
        }
    }

    TouchCallback touchListener = new PictureTouchListener(this);

    private Runnable reservedTask = null;
    private Runnable deferredTask = null;
    private Runnable idleTask = null;

    /** Records the wallpaper whose caption was clicked. */
    public class StatsRecorder {
        public void recordClick(Wallpaper wallpaper) {
            WallpaperStats.reportWallpaperClick(mContext, wallpaper);
        }
    }

    private final StatsRecorder statsRecorder = new StatsRecorder();

    public StatsRecorder getStatsRecorder() {
        return statsRecorder;
    }

    public KeyguardWallpaperContainer getWallpaperContainer() {
        return wallpaperContainer;
    }

    KeyguardViewHost.ConfigChangeCallback configCallback
            = new KeyguardConfigCallback(this);

    public void setUnlockState(boolean isUnlock) {
        // Only stored and logged here; isUnlockState reads it back.
        LogUtil.d(TAG, "setIsUnlockState -> unlockState = " + isUnlock);
        unlockState = isUnlock;
    }

    public boolean isUnlockState() {
        LogUtil.d(TAG, "isUnlockState -> mIsUnlockState = " + unlockState);
        return unlockState;
    }

    /**
     * 返回是否支持滑动翻页
     */
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * 设置是否支持滑动翻页
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    BroadcastReceiver bootReceiver = new BootCompleteReceiver(this);

    private void recordWallpaperHidden(boolean setWallpaper) {
        LogUtil.d("ff", "wallpapershowTime  onEventHideAndScreenoff  wallpaperNotShow");
        // Reports the current wallpaper as not shown, the finish event with setWallpaper (true
        // from screen-off, false from hide) and the slide count, then resets the count so the next
        // showing starts from zero.
        WallpaperStats.reportWallpaperNotShown(mContext,
                KeyguardUiController.getInstance().getCurrentWallpaper());
        WallpaperStats.reportFinishOnWallpaper(mContext, setWallpaper);
        WallpaperStats.reportSlideTimes(mContext);
        WallpaperStats.resetSlideCount();
    }

    private void scheduleRecentActivityTask() {
        // Schedules only while the screen is on and the host visible, every 1000 ms after a 1000
        // ms delay.
        if(screenController.isScreenOn() && screenController.isHostVisible()) {
            if (recentActivityTask == null) {
                recentActivityTask = new ActivityWatchTask(mContext);
            }
            try {
                // Example: show followed by onScreenTurnedOn with no screen-off between schedules
                // the same task twice; the second call throws and takes the rebuild path below.
                recentActivityTimer.schedule(recentActivityTask, 1000, 1000);
            } catch (Exception e) {
                // 任务已被调度或取消时，重建任务后再调度
                e.printStackTrace();
                // The old task and timer are discarded and new ones built, then the method calls
                // itself to schedule the fresh task.
                cancelRecentActivityTask();
                recentActivityTimer.cancel();
                recentActivityTimer = new Timer("recent_activity_timer");
                scheduleRecentActivityTask();
            }
        }
    }

    private void cancelRecentActivityTask() {
        // Cancels and drops the task so the next schedule builds a new one; the timer stays alive
        // for reuse.
        if (recentActivityTask != null) {
            recentActivityTask.cancel();
            recentActivityTask = null;
        }
    }
}
