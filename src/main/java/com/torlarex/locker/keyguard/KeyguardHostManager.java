/*
 * Singleton owning a full-screen overlay window that hosts the keyguard view built by
 * KeyguardViewHostManager. Screen-off shows the window at once; screen-on either re-notifies a
 * visible keyguard and re-applies system UI flags, or, when a special activity is on top, queues a
 * delayed hide through HostMessageHandler. showKeyguardAfterDelay and hideKeyguardIfEnabled return
 * early while the keyguard switch (mEnabled) is off, and SettingsChangeListener keeps that field
 * in step with preferences. The helper classes hold this manager and reach back into its
 * package-private members; a show ends by scheduling SystemUiRefreshTask to hide the bars again.
 */
package com.torlarex.locker.keyguard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.special.HKBlankActivity;
import com.torlarex.locker.keyguard.special.Utils;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.util.KeyguardUtils;

/**
 * 管理锁屏宿主窗口
 *
 */
public class KeyguardHostManager {
    /**
     * Process-wide values exposed through the static accessors below; being static, they survive
     * release().
     */
    private static boolean sSpecialFlag = false;
    private static int sStateCode = 0;

    /**
     * Single instance; release() clears it so the next getInstance builds and adds a new window.
     */
    private static KeyguardHostManager sInstance = null;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams = null;
    /**
     * Application context, package-private so the helper tasks and listeners can read preferences
     * with it.
     */
    Context mContext = null;

    private KeyguardViewHostManager mKeyguardView = null;

    private View mHostView = null;

    /**
     * Starts true; updated by onScreenTurnedOff and onScreenTurnedOn and read through
     * HostCallbackAdapter.isScreenOn.
     */
    boolean mScreenOn = true;

    /**
     * The default constructor binds this Handler to the looper of the thread that creates the
     * manager; it carries both the delayed hide message and HaokanRefreshTask.
     */
    private Handler mHandler = new HostMessageHandler(this);

    /**
     * Field initializers run before the constructor body, so this adapter already exists when
     * initHostView passes it to KeyguardViewHostManager.
     */
    private HostCallback mCallback = new HostCallbackAdapter(this);

    View.OnSystemUiVisibilityChangeListener mSystemUiListener = new SystemUiVisibilityListener(this);

    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new GlobalLayoutListener(this);

    private boolean mPendingFlag = false;

    /**
     * Set by markDelayedShow when a visible keyguard sees the screen turn on, cleared again after
     * the screen-off show.
     */
    private boolean mDelayedShow = false;

    /**
     * Keyguard switch state: loaded in the constructor, then changed only by
     * SettingsChangeListener.
     */
    boolean mEnabled = true;

    AppPreferences.BooleanStateListener mSettingsListener = new SettingsChangeListener(this);

    /**
     * KeyguardHostManager的构造函数
     */
    private KeyguardHostManager(Context context) {
        mContext = context.getApplicationContext();

        // The window is added before the switch is read, so it is created even when the keyguard
        // is off.
        initHostView();

        initSettings();
    }

    /**
     * 构造KeyguardHostManager的单例对象
     *
     * @param context {@link Context} 上下文对象
     * @return {@link KeyguardHostManager} 锁屏管理类的单例
     */
    public static KeyguardHostManager getInstance(Context context) {
        // The first caller's context is used; later calls ignore their argument and return the
        // same instance.
        if (sInstance == null) {
            sInstance = new KeyguardHostManager(context);
        }
        return sInstance;
    }

    /**
     * 释放锁屏管理器
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.destroy();
            sInstance = null;
        }
    }

    private void initHostView() {
        mKeyguardView = new KeyguardViewHostManager(mContext, mCallback);

        // host view layout params
        initLayoutParams();
        mHostView = mKeyguardView.getHostView();
        // The view starts GONE, so the window is added without showing anything.
        mHostView.setVisibility(View.GONE);

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mHostView, mLayoutParams);

        // Needs mHostView set, since updateSystemUiFlags writes the flags to it.
        updateSystemUiFlags();
        mHostView.setOnSystemUiVisibilityChangeListener(mSystemUiListener);

        mHostView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Takes the host window out again and stops listening to the switch, so that a recreated
     * service adds a single window.
     */
    private void destroy() {
        if (mHostView != null) {
            mHostView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mWindowManager.removeViewImmediate(mHostView);
            mHostView = null;
        }
    }

    /**
     * 隐藏锁屏
     */
    final void hideKeyguardInternal(boolean finishBlankActivity) {
        AppDebugLogger.debug("DEBUG_REVERSE", "hideKeyguardInternal isFinishBlankActivity: " + finishBlankActivity);
        mKeyguardView.hide();
        // No mEnabled check here; the blank activity is finished only when asked, and the
        // special-activity hide passes false.
        if (finishBlankActivity) {
            HKBlankActivity.finishBlank();
        }
    }

    /**
     * 显示锁屏
     */
    private void showKeyguardInternal() {
        AppDebugLogger.debug("DEBUG_REVERSE", "showKeyguardInternal");
        // Clears the unlock state on the KeyguardViewHostManager singleton before showing with an
        // empty Bundle, then starts the blank activity.
        KeyguardViewHostManager.getInstance().setUnlockState(false);
        mKeyguardView.show(new Bundle());
        HKBlankActivity.start(mContext);
    }

    /**
     * 刷新锁屏的系统UI可见性flag
     */
    private void updateSystemUiFlags() {
        // Base flags lay the view out as if full screen without hiding a bar; the branch below
        // replaces them when a soft navigation bar exists.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (KeyguardUtils.hasSoftNavigationBar(mContext)) {
            // 有导航栏时隐藏导航栏
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            flags |= 0x800;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        // The status bar switch decides both the FULLSCREEN bit and the panel: switch on hides the
        // status bar and shows the panel, switch off leaves the bar and hides the panel.
        if (KeyguardPreferences.isStatusBarSwitch(mContext)) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            PanelManager.getInstance().getPanelView().setVisibility(View.VISIBLE);
        } else {
            PanelManager.getInstance().getPanelView().setVisibility(View.GONE);
        }

        // FullScreen
        mHostView.setSystemUiVisibility(flags);
    }

    /**
     * 隐藏虚拟导航按键
     */
    final void hideNavigationBar() {
        // Reads the current flags and sets one bit, so the other flags set by updateSystemUiFlags
        // stay in place.
        int flags = mHostView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mHostView.setSystemUiVisibility(flags);
    }

    public void hideStatusBar() {
        int flags = mHostView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        mHostView.setSystemUiVisibility(flags);
    }

    public void showStatusBar() {
        int flags = mHostView.getSystemUiVisibility();
        // Clears only the FULLSCREEN bit, bringing the status bar back while keeping the other
        // flags.
        flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        mHostView.setSystemUiVisibility(flags);
    }

    /**
     * 判断状态栏是否不隐藏
     */
    final boolean isStatusBarVisible(int visibility) {
        // The AND yields either 0 or the FULLSCREEN bit value, so <= 0 means the bit is clear;
        // flags holding only LAYOUT_STABLE give true.
        return (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0;
    }

    /**
     * 判断虚拟导航按键是否显示
     *
     * @param visibility
     * @return 导航栏显示：true；不显示：false
     */
    final boolean isNavigationBarVisible(int visibility) {
        // Same test for HIDE_NAVIGATION: true when that bit is clear.
        return (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) <= 0;
    }

    /**
     * 显示锁屏界面，并按需延时刷新
     */
    void showKeyguardAfterDelay(boolean resumeHaokan, int delayTime) {
        // Both guards skip the whole show, including the Haokan refresh and the system UI refresh,
        // when the switch is off or a special activity is on top.
        if (!mEnabled) {
            return;
        }

        if (Utils.isSpecialActivityTop(mContext)) {
            return;
        }

        // Views are reset before showing and restored after delayTime; with resumeHaokan false, as
        // on screen-off, neither step runs.
        if (resumeHaokan) {
            resumeHaokan();
        }
        showKeyguardInternal();

        if (resumeHaokan) {
            // 延时刷新Haokan
            mHandler.postDelayed(new HaokanRefreshTask(this), delayTime);
        }

        scheduleSystemUiRefresh();
    }

    public void scheduleSystemUiRefresh() {
        // 延时刷新系统UI flag
        Handler mSystemHandler = new Handler();
        mSystemHandler.postDelayed(new SystemUiRefreshTask(this), 500);
    }

    /**
     * 隐藏锁屏界面,在锁屏开关打开的场景下
     */
    public void hideKeyguardIfEnabled(boolean isFinishBlankActivity) {
        if (!mEnabled) {
            return;
        }
        hideKeyguardInternal(isFinishBlankActivity);
    }

    /**
     * 设置锁屏的WindowManager layout params as following:
     * - full screen
     * - hardware accelerated
     * - translucent
     * - window type: phone (application overlay from API 26, which refuses the phone type)
     */
    private void initLayoutParams() {
        // The overlay window type is chosen by API level; FLAG_LAYOUT_NO_LIMITS and
        // FLAG_LAYOUT_IN_SCREEN let the window cover the system bar areas.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // The MATCH_PARENT height is replaced: below API 19 by DisplayUtils.getScreenHeight,
        // otherwise by DisplayUtils.getDpi.
        if (Build.VERSION.SDK_INT < 19) {
            mLayoutParams.height = DisplayUtils.getScreenHeight(mContext);
        } else {
            mLayoutParams.height = DisplayUtils.getDpi(mContext);
        }
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 屏幕已经关闭时通知Haokan
     */
    public void onScreenTurnedOff() {
        // Updated before the show, so it changes even when the switch is off and the show returns
        // early.
        mScreenOn = false;
        mKeyguardView.onScreenTurnedOff();

        // 直接显示锁屏
        showKeyguardAfterDelay(false, 0);

        clearDelayedShow();
    }

    /**
     * Cancel pending messages for hiding the keyguard
     */
    public void cancelPendingHide() {
        // Removes only queued messages with what == 1; a pending HaokanRefreshTask is left queued.
        mHandler.removeMessages(1);
    }

    private void markDelayedShow() {
        if (!mDelayedShow) {
            mDelayedShow = true;
        }
    }

    private void clearDelayedShow() {
        mDelayedShow = false;
    }

    /**
     * 屏幕已经点亮时通知Haokan
     */
    public void onScreenTurnedOn() {
        // Recorded before the switch check, so isScreenOn stays accurate while the keyguard is
        // off.
        mScreenOn = true;

        if (!mEnabled) {
            return;
        }

        if (Utils.isSpecialActivityTop(mContext)) {
            AppDebugLogger.debug("HKHostViewManager", "onScreenTurnedOff : hideKeyguard");
            // Removing first keeps at most one hide pending; repeated screen-on events push the
            // check to 1000 ms after the last one.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // Goes through the singleton; only a keyguard already showing is notified, marked,
            // refreshed and has its blank activity started again.
            if (getInstance(mContext).isHostVisible()) {
                AppDebugLogger.debug("DEBUG_SCROLL_RESET", "HostManager.onScreenTurnedOn");
                mKeyguardView.onScreenTurnedOn();
                AppDebugLogger.debug("DEBUG_IMAGE_CACHE_REFRESH", "refresh WHEN screen on");
                markDelayedShow();
                Log.d("DEBUG_STATISTIC", "onScreenTurnedOn");
                scheduleSystemUiRefresh();
                HKBlankActivity.start(mContext);
            }
        }
    }

    private void initSettings() {
        loadEnabledSetting();
        registerSettingsListener();
    }

    private void loadEnabledSetting() {
        // Read once here; later changes arrive through mSettingsListener.
        mEnabled = KeyguardPreferences.isKeyguardSwitchOn(mContext.getApplicationContext());
    }

    private void registerSettingsListener() {
        // Registered under the simple class name, KeyguardHostManager.
        KeyguardPreferences.registerStateListener(mSettingsListener, this.getClass().getSimpleName());
    }

    final boolean isShowing() {
        // Unlike isHostVisible this has no null check, so it relies on destroy() not having run.
        return mHostView.getVisibility() == View.VISIBLE;
    }

    /**
     * 返回锁屏是否展现的状态
     *
     * @return true 已展现，false 未展现
     */
    public boolean isHostVisible() {
        // Also false once destroy() has cleared mHostView.
        return (mHostView != null && mHostView.getVisibility() == View.VISIBLE);
    }

    public static boolean isSpecialFlag() {
        return sSpecialFlag;
    }

    public static void setSpecialFlag(boolean sSpecialFlag) {
        KeyguardHostManager.sSpecialFlag = sSpecialFlag;
    }

    public static int getStateCode() {
        return sStateCode;
    }

    public static void setStateCode(int stateCode) {
        KeyguardHostManager.sStateCode = stateCode;
    }

    public void resumeHaokan() {
        // Same guards as a show; resets the UI controller's views and the host view.
        if (mEnabled && !Utils.isSpecialActivityTop(mContext)) {
            KeyguardUiController.getInstance().resetViews();
            mKeyguardView.resetHostView();
        }
    }

    public void refreshHaokan() {
        // Checked when the delayed task runs, so a special activity that reached the top
        // meanwhile, or a switch turned off, stops the restore.
        if (mEnabled && !Utils.isSpecialActivityTop(mContext)) {
            KeyguardUiController.getInstance().restoreViews();
        }
    }
}
