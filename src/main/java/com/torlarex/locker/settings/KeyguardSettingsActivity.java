/*
 * Runs the lock-screen settings screen: switches for the keyguard, the status bar panel and
 * wallpaper auto-update, a data-limit selection bar, guide rows that send the user to system
 * settings, and a blurred wallpaper preview. onCreate records the instance, starts a worker thread
 * and a message handler, binds views, then reads stored preferences before attaching switch
 * listeners and registering change listeners. onStart samples system state (lock screen disabled,
 * notification listener access), and onResume reports any change since the last visit, refreshes
 * the preview and the security text, and may run the entry animation. The shared static handler
 * and instance are replaced by each new onCreate. loadingFlag keeps repeated update requests from
 * queueing more than one worker message, and onDestroy recycles bitmaps, removes listeners and
 * stops the worker looper.
 */
package com.torlarex.locker.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.store.KeyguardFlagFiles;
import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.event.Listeners;
import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.haokan.HaokanLoader;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.picturepage.widget.SelectedBar;
import com.torlarex.locker.keyguard.special.Utils;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.settings.view.KeyguardPreviewLayout;
import com.torlarex.locker.settings.view.KeyguardSettingLayout;
import com.torlarex.locker.settings.view.KeyguardSettingScrollView;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;
import com.torlarex.locker.widget.AmigoSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the click target for every bound row and as a lock-state, navigation and blur listener;
 * registerListeners adds it to ListenerRegistry and onDestroy removes it, and each listener
 * callback only posts a runnable to the static handler.
 */
public class KeyguardSettingsActivity extends Activity implements View.OnClickListener,
        Listeners.BlurListener, Listeners.NavigationListener, Listeners.LockStateListener {
    private static final String TAG = "KeyguardSettingsActivity";
    /**
     * Delay and length of the entry animation in checkOpenFromKeyguard: it starts 800 ms after
     * resume and runs 500 ms.
     */
    private static final long ANIMATE_DURATION_DELAY = 800L;
    private static final int ANIMATE_DURATION = 500;
    /**
     * Request codes for startActivityForResult. Only RESULT_SELECT_WALLPAPERS and
     * RESULT_CLOSE_UPDATE are handled in onActivityResult.
     */
    private static final int RESULT_SELECT_PASSWORD = 100001;
    private static final int RESULT_UNLOCK_PASSWORD = 100002;
    private static final int RESULT_SELECT_WALLPAPERS = 10002;
    /**
     * Handled in onActivityResult only when the returned Intent is non-null and carries "isclose"
     * set to false.
     */
    static final int RESULT_CLOSE_UPDATE = 10003;

    /**
     * Milliseconds onStart waits before SettingsRefreshRunnable runs.
     */
    private static final int REFRESH_DELAY = 350;

    private KeyguardSettingLayout settingLayout;
    /**
     * Added to HaokanLoader in initSettings; onDestroy releases the loader.
     */
    private HaokanLoader.HaokanCallback haokanCallback = new DataRefreshListener(this);
    /**
     * Loaded in initWallpaperUpdate; initDataAllow uses it to show or hide the update frequency
     * row.
     */
    private boolean wallpaperUpdateEnabled = true;
    private boolean statusBarEnabled = true;
    private AmigoSwitch wallpaperUpdateSwitch;
    /**
     * Added in initSettings and removed in onDestroy, so it receives preference changes only while
     * this instance lives.
     */
    private AppPreferences.PreferenceChangeListener configListener = new SettingsConfigListener(this);
    /**
     * Loaded from preferences in initSettings before the keyguard switch is shown.
     */
    boolean keyguardEnabled;
    private AmigoSwitch keyguardSwitch;

    private AmigoSwitch statusBarSwitch;
    /**
     * Set by compareAndSet in enableWallpaperUpdate; while it stays true, further calls send no
     * message to the worker.
     */
    AtomicBoolean loadingFlag = new AtomicBoolean(false);
    private TextView keyguardSwitchText;
    private TextView wallpaperSubscribeText;
    private TextView dataAllowSecondLine;
    private TextView statusBarText;
    private TextView securityTypeText;
    TextView keyguardSummary;
    /**
     * The worker looper and handler belong to this instance, whose onDestroy quits them. The
     * static handler is replaced by each new instance's onCreate.
     */
    private Looper workerLooper = null;
    private Handler workerHandler = null;
    static Handler handler = null;
    /**
     * Read from the "open_from_keyguard" extra in initSettings and onNewIntent and cleared in
     * onPause, so checkOpenFromKeyguard animates only for the visit that the intent started.
     */
    private boolean openFromKeyguard;
    /**
     * True until the first onResume finishes; while true the preview is not animated,
     * checkOpenFromKeyguard passes a ResetRunnable, the selected bar is left as initDataAllow set
     * it, and onNewIntent ignores the extra.
     */
    private boolean firstResume = true;
    private int[] clickIds;
    /**
     * Both flags are sampled from the system in onStart and compared with the stored last-known
     * values in reportStateChanges and refreshGuideVisibility.
     */
    private boolean closeSystemLockEnabled;
    private boolean notificationAccessEnabled;
    private LinearLayout systemKeyguardLayout;
    private LinearLayout notificationsLayout;
    private View notificationsBottomLine;
    private View systemKeyguardBottomLine;
    private TextView systemKeyguardFirstText;
    private TextView notificationFirstText;
    private LinearLayout usageStatsLayout;
    private View usageStatsBottomLine;

    /**
     * Volatile so a read from another thread sees the latest instance set by onCreate.
     */
    private static volatile KeyguardSettingsActivity instance;

    /**
     * Must run before initViews, because initViews calls onUpdatePointChanged and
     * onNavigationChanged, which post to handler. A null handler there would throw.
     */
    private void initWorkerThread() {
        // The thread is started before getLooper, which returns null for a thread that has not
        // started and otherwise waits until its looper exists.
        HandlerThread thread = new HandlerThread("worker-thread");
        thread.start();
        workerLooper = thread.getLooper();
        // Worker-side handler; enableWallpaperUpdate sends it message 1.
        workerHandler = new SettingsHandler(this, workerLooper);
        handler = new SettingsMessageHandler(this);
    }

    final void setWindowBackground(final Drawable drawable) {
        getWindow().setBackgroundDrawable(drawable);
    }

    private static void setInstance(KeyguardSettingsActivity activity) {
        instance = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyguard_settings_view);
        setInstance(this);
        initWorkerThread();
        initViews();
        applyFonts();
        initSettings();
    }

    private void reportPageShown() {
        WallpaperStats.reportSettingPage(getApplicationContext());
    }

    /**
     * Fades the guide on the keyguard page to fully transparent if a page exists, then posts
     * KeyguardSyncRunnable on the decor view to run 300 ms later.
     */
    private void dismissGuide() {
        if (KeyguardUiController.getInstance().getKeyguardPage() != null) {
            KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(0.0F);
        }
        getWindow().getDecorView().postDelayed(new KeyguardSyncRunnable(this), 300);
    }

    private KeyguardSettingScrollView scrollView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dismissGuide();
        if (!firstResume) {
            openFromKeyguard = intent.getBooleanExtra("open_from_keyguard", false);
            if (openFromKeyguard) {
                scrollView.resetScrollPosition();
            }
        }
    }

    /**
     * Both id groups get the same font file; each id must name a TextView in the content layout
     * for the cast to succeed.
     */
    private void applyFonts() {
        int[] topTextIds = new int[] {R.id.tv_notification_first,
                R.id.tv_systemkeyguard_first,
                R.id.tv_ami_keyguard,
                R.id.tv_keyguard,
                R.id.tv_data_allow,
                R.id.tv_keyguard_statusbar,
                R.id.tv_wallpaper_subscribe,
                R.id.tv_security,
                R.id.tv_about,
                R.id.tv_wallpaper_area,
                R.id.tv_autostart_first,
                R.id.tv_usage_stats_first};

        for (int id : topTextIds) {
            TypefaceUtils.setTypeface((TextView) findViewById(id), "font/Roboto-Light.ttf", getApplicationContext());
        }

        int[] sortTextIds = new int[] {R.id.tv_notification_second,
                R.id.tv_systemkeyguard_second,
                R.id.tv_ami_keyguard_txt,
                R.id.tv_keyguard_summary,
                R.id.data_allow_secondline,
                R.id.tv_keyguard_statusbar_txt,
                R.id.tv_wallpaper_subscribe_txt,
                R.id.tv_security_type_txt,
                R.id.tv_autostart_second,
                R.id.tv_usage_stats_second};

        for (int id : sortTextIds) {
            TypefaceUtils.setTypeface((TextView) findViewById(id), "font/Roboto-Light.ttf", getApplicationContext());
        }
    }

    /**
     * Each call issues startService; a running service receives the intent again rather than a
     * second instance being created.
     */
    final void startKeyguardService() {
        Intent intent = new Intent(this, HKWallpaperKeyguardService.class);
        startService(intent);
    }

    /**
     * Each switch gets its stored state before its listener is attached, so setting the initial
     * value does not write preferences or report an event; switchListener must be created here
     * before initStatusBarSwitch attaches it, or that switch would get a null listener.
     */
    private void initSettings() {
        keyguardEnabled = KeyguardPreferences.isKeyguardSwitchOn(getApplicationContext());
        openFromKeyguard = getIntent().getBooleanExtra("open_from_keyguard", false);
        refreshKeyguardSwitch(keyguardEnabled);
        switchListener = new SwitchChangeListener();
        keyguardSwitch.setOnCheckedChangeListener(switchListener);
        initWallpaperSettings();
        loadSubscribedWallpapers();
        initStatusBarSwitch();
        KeyguardPreferences.addSettingListener(configListener);
        HaokanLoader.getInstance(this).addCallback(haokanCallback);
        registerListeners();
    }

    private void registerListeners() {
        ListenerRegistry.addLockStateListener(this);
        ListenerRegistry.addNavigationListener(this);
        ListenerRegistry.addBlurListener(this);
    }

    /**
     * Applies the stored status bar choice to the panel at startup, not only the switch, so the
     * panel and system status bar match the preference before any user change.
     */
    private void initStatusBarSwitch() {
        statusBarEnabled = KeyguardPreferences.isStatusBarSwitch(getApplicationContext());
        refreshStatusBarSwitch(statusBarEnabled);
        applyStatusBarVisibility(statusBarEnabled);
        statusBarSwitch.setOnCheckedChangeListener(switchListener);
    }

    private void refreshStatusBarSwitch(boolean enable) {
        int position = enable ? R.string.preference_statusbar_switch_on
                : R.string.preference_statusbar_switch_off;
        statusBarText.setText(position);
        statusBarSwitch.setChecked(enable);
    }

    /**
     * Persists the choice, reports it, then updates the summary text and swaps the panel and
     * system status bar visibility.
     */
    public void onStatusBarSwitchChanged(boolean checked) {
        KeyguardPreferences.setStatusBarSwitch(getApplicationContext(), checked);
        EventReporter.reportKeyguardStatusbarStatus(getApplicationContext(), checked);
        updateStatusBarSummary(checked);
        applyStatusBarVisibility(checked);
    }

    /**
     * true shows the app's panel and hides the system status bar; false hides the panel and shows
     * the system status bar.
     */
    private void applyStatusBarVisibility(boolean checked) {
        if (checked) {
            showStatusBarPanel();
        } else {
            hideStatusBarPanel();
        }
    }

    private void hideStatusBarPanel() {
        PanelManager.getInstance().getPanelView().setVisibility(View.GONE);
        KeyguardHostManager.getInstance(this).showStatusBar();
    }

    private void showStatusBarPanel() {
        PanelManager.getInstance().getPanelView().setVisibility(View.VISIBLE);
        KeyguardHostManager.getInstance(this).hideStatusBar();
    }

    private void updateStatusBarSummary(boolean checked) {
        int position = checked ? R.string.preference_statusbar_switch_on
                : R.string.preference_statusbar_switch_off;
        statusBarText.setText(position);
    }

    private LinearLayout wallpaperAreaLayout;

    /**
     * Guide rows are made visible only when their condition holds: the auto-start row when
     * auto-start is available, and from API 21 the usage stats row when the permission is missing
     * or the device brand equals "Coolpad"; refreshGuideVisibility may later hide or re-label
     * them.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        wallpaperAreaLayout = (LinearLayout) findViewById(R.id.wallpaper_area_layout);
        settingLayout = (KeyguardSettingLayout) findViewById(R.id.keyguard_setting_layout);
        previewLayout = (KeyguardPreviewLayout) findViewById(R.id.keyguard_setting_preview);
        scrollView = (KeyguardSettingScrollView) settingLayout.findViewById(R.id.keyguard_setting_scroll);
        securityTypeText = (TextView) findViewById(R.id.tv_security_type_txt);
        wallpaperUpdateSwitch = (AmigoSwitch) findViewById(R.id.switch_wallpaper_update);
        dataAllowSecondLine = (TextView) findViewById(R.id.data_allow_secondline);
        keyguardSummary = (TextView) findViewById(R.id.tv_keyguard_summary);
        keyguardSwitch = (AmigoSwitch) findViewById(R.id.switch_ami_keyguard);
        statusBarSwitch = (AmigoSwitch) findViewById(R.id.switch_keyguard_statusbar);
        keyguardSwitchText = (TextView) findViewById(R.id.tv_ami_keyguard_txt);
        wallpaperSubscribeText = (TextView) findViewById(R.id.tv_wallpaper_subscribe_txt);
        statusBarText = (TextView) findViewById(R.id.tv_keyguard_statusbar_txt);
        systemKeyguardLayout = (LinearLayout) findViewById(R.id.keyguard_systemkeyguard_layout);
        notificationsLayout = (LinearLayout) findViewById(R.id.keyguard_notifications_layout);
        notificationsBottomLine = findViewById(R.id.notifications_layout_bottom_line);
        systemKeyguardBottomLine = findViewById(R.id.systemkeyguard_layout_bottom_line);
        selectedBar = (SelectedBar) findViewById(R.id.selected_bar);
        systemKeyguardFirstText = (TextView) findViewById(R.id.tv_systemkeyguard_first);
        notificationFirstText = (TextView) findViewById(R.id.tv_notification_first);
        autoStartFirstLine = (LinearLayout) findViewById(R.id.setting_auto_start_firstline_layout);
        autoStartPoint = (ImageView) findViewById(R.id.setting_auto_start_point);
        autoStartLayout = (LinearLayout) findViewById(R.id.keyguard_autostart_layout);
        View autoStartBottomLine = findViewById(R.id.autostart_layout_bottom_line);
        if(KeyguardUtils.isAutoStartAvailable(getApplicationContext())){
            autoStartLayout.setVisibility(View.VISIBLE);
            autoStartBottomLine.setVisibility(View.VISIBLE);
            updateAutoStartPoint();
        }
        usageStatsLayout = (LinearLayout) findViewById(R.id.usage_stats_layout);
        usageStatsBottomLine = findViewById(R.id.usage_stats_layout_bottom_line);
        if(Build.VERSION.SDK_INT >= 21){
            boolean isPermissionAllowed = Utils.isUsageStatsPermissionAllowed(getApplicationContext());
            DebugLogUtil.d(TAG, "initView  isPermissionAllowed: " + isPermissionAllowed);
            boolean isCoolpadPhone = Build.BRAND.equals("Coolpad");
            if(!isPermissionAllowed || isCoolpadPhone){
                usageStatsLayout.setVisibility(View.VISIBLE);
                usageStatsBottomLine.setVisibility(View.VISIBLE);
            }
        }

        // Both calls post runnables to the static handler, so initWorkerThread must already have
        // run; the runnables execute after this method returns.
        onUpdatePointChanged(KeyguardPreferences.isAccortWithUpdatePoint(getApplication()));
        onNavigationChanged(KeyguardPreferences.isShowFeedbackReddot(getApplication()));
        WindowInsetsUtils.applyWindowInsets(this, null, null);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations so the preview
        // can draw behind the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (KeyguardFlagFiles.hasKeyguardSelectAreaFlag()) {
            wallpaperAreaLayout.setVisibility(View.VISIBLE);
        }

        // Every id here must resolve to a view, because bindClick calls setOnClickListener on the
        // result without a null check.
        clickIds = new int[]{R.id.wallpaper_subscribe_layout, R.id.wallpaper_area_layout,
                R.id.keyguard_about_layout, R.id.image_praise, R.id.image_feedback,
                R.id.amiLocker_praiseBtn, R.id.amiLocker_feedbackBtn,
                R.id.keyguard_systemkeyguard_layout, R.id.usage_stats_layout, R.id.keyguard_notifications_layout,
                R.id.keyguard_security_layout, R.id.backBtn, R.id.keyguard_autostart_layout};
        for (int clickId : clickIds) {
            bindClick(clickId, this);
        }
    }

    /**
     * Registers the activity itself as the click target for the view with this id.
     */
    private void bindClick(int clickId, View.OnClickListener listener) {
        View button = findViewById(clickId);
        button.setOnClickListener(this);
    }

    private KeyguardPreviewLayout previewLayout;

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        updateBlurBackground();
        reportStateChanges();
        updatePasswordText();
        checkOpenFromKeyguard();
        updateSelectedPosition();

        firstResume = false;
        AnalyticsDispatcher.onResume(this);
        reportPageShown();
    }

    /**
     * Remembers the wallpaper path last turned into a preview so a resume with an unchanged path
     * keeps the current bitmaps instead of reloading and re-blurring.
     */
    private String lastWallpaperPath = null;
    private Bitmap wallpaperBitmap = null;
    SelectedBar selectedBar;

    private Bitmap blurBitmap = null;

    /**
     * Loads a new bitmap only when the stored path is non-null and differs from the last one. The
     * blur works on a mutable ARGB_8888 copy, leaving wallpaperBitmap as it is. Without the
     * experience-lock flag the preview shows no blur and overlay color 0; with it, blur is drawn
     * with overlay argb(153,0,0,0), black at 153/255, about 60% opacity. The change animates on
     * every resume except the first.
     */
    private void updateBlurBackground() {
        Bitmap bitmap = null;
        String path = KeyguardPreferences.getCurrentWallpaperPath(this.getApplicationContext());
        if (path != null && !path.equals(lastWallpaperPath)) {
            bitmap = BlurDrawableHelper.loadBlurBitmap(this.getApplicationContext());
            lastWallpaperPath = path;
        }
        if (bitmap != null) {
            wallpaperBitmap = bitmap;
            boolean animate = firstResume ? false : true;
            blurBitmap = KeyguardUtils.getBlurBitmap(
                    this, wallpaperBitmap.copy(Bitmap.Config.ARGB_8888, true), false);
            if (!KeyguardPreferences.getExperienceLockFlag()) {
                previewLayout.setDrawBlur(false);
                previewLayout.setBackgroundBitmap(wallpaperBitmap, blurBitmap, 0, animate);
            } else {
                previewLayout.setDrawBlur(true);
                int color = Color.argb(153, 0, 0, 0);
                previewLayout.setBackgroundBitmap(wallpaperBitmap, blurBitmap, color, animate);
            }
        }
    }

    /**
     * Skipped on the first resume because initDataAllow has just set the same position; later
     * resumes pick up a limit changed elsewhere.
     */
    private void updateSelectedPosition() {
        if (!firstResume) {
            float position = KeyguardPreferences.getLimitData(getApplicationContext());
            selectedBar.setSelectedPostion(position);
        }
    }

    /**
     * Runs the entry animation only when the experience-lock flag is set and the screen was opened
     * from the keyguard; the settings-open flag is cleared on every resume either way.
     */
    private void checkOpenFromKeyguard() {
        if (KeyguardPreferences.getExperienceLockFlag() && openFromKeyguard) {
            scheduleAnimate(ANIMATE_DURATION_DELAY, ANIMATE_DURATION, false,
                    (firstResume ? new ResetRunnable(this) : null));
        }
        KeyguardUtils.setSettingsOpenFlag(false);
    }

    /**
     * Reports each change once: the live value sampled in onStart is compared with the stored one,
     * and on a mismatch it is reported and then stored. For example, if the system lock was off in
     * storage and onStart reads true, true is reported and stored, and the next resume finds them
     * equal and reports nothing.
     */
    private void reportStateChanges() {
        Log.e("onEventGuid", "onEventGuid  mIsCloseSystemLock=" + closeSystemLockEnabled + ";AppPreferences.isLastSystemLockStatus()="+KeyguardPreferences.getWallpaperLockEnabled());
        if (closeSystemLockEnabled != KeyguardPreferences.getWallpaperLockEnabled()) {
            WallpaperStats.reportOptionSwitch(getApplicationContext(), closeSystemLockEnabled);
            KeyguardPreferences.setWallpaperLockEnabled(closeSystemLockEnabled);
        }

        Log.e("onEventGuid", "onEventGuid mIsOpenNotificationAccess=" + notificationAccessEnabled
                + ";AppPreferences.isLastNotificationAccessStatus()=" + KeyguardPreferences.getStatusBarLockEnabled());
        if (notificationAccessEnabled != KeyguardPreferences.getStatusBarLockEnabled()) {
            WallpaperStats.reportOptionSwitchInverse(getApplicationContext(), notificationAccessEnabled);
            KeyguardPreferences.setStatusBarLockEnabled(notificationAccessEnabled);
        }
    }

    /**
     * With the special flag set, state code 1 shows the password summary and 2 shows the pattern
     * text; any other code leaves the text as it was. Without the flag the text reads that there
     * is no password.
     */
    private void updatePasswordText() {
        if (KeyguardHostManager.isSpecialFlag()) {
            if (KeyguardHostManager.getStateCode() == 1) {
                securityTypeText.setText(R.string.keyguard_password_summary);
            } else if (KeyguardHostManager.getStateCode() == 2) {
                securityTypeText.setText(R.string.setting_pattern);
            }
        } else {
            securityTypeText.setText(R.string.no_keyguard_password);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        closeSystemLockEnabled = KeyguardUtils.readLockScreenDisabled(this);
        if(Build.VERSION.SDK_INT >= 19) {
            notificationAccessEnabled = KeyguardUtils.isNotificationListenerEnabled(this);
        }
        new Handler().postDelayed(new SettingsRefreshRunnable(this), REFRESH_DELAY);
    }

    private LinearLayout autoStartLayout;

    /**
     * Each guide row is hidden once its setting is done; if the user has already tapped the row
     * but the setting is still off, its first line changes to the "not done" wording. The system
     * lock row is handled only when the choose-lock screen is available, and a device with the
     * "Coolpad" brand keeps the usage stats row even when permission is granted.
     */
    final void refreshGuideVisibility() {
        Log.e("onEventGuid", "onEventGuid  mIsCloseSystemLock=" + closeSystemLockEnabled);
        if (KeyguardUtils.isChooseLockActivityAvailable(this)) {
            if (closeSystemLockEnabled) {
                systemKeyguardLayout.setVisibility(View.GONE);
                systemKeyguardBottomLine.setVisibility(View.GONE);
            } else {
                if (KeyguardPreferences.isClickCloseSystemKeyguard(getApplicationContext())) {
                    systemKeyguardFirstText.setText(R.string.guid_not_close_system_keyguard);
                }
                systemKeyguardLayout.setVisibility(View.VISIBLE);
                systemKeyguardBottomLine.setVisibility(View.VISIBLE);
            }
        }

        if (Build.VERSION.SDK_INT >= 19) {
            if (notificationAccessEnabled) {
                notificationsBottomLine.setVisibility(View.GONE);
                notificationsLayout.setVisibility(View.GONE);
            } else {
                if (KeyguardPreferences.isClickOpenSystemAccess(getApplicationContext())) {
                    notificationFirstText.setText(R.string.guid_not_open_notification_access);
                }
                notificationsBottomLine.setVisibility(View.VISIBLE);
                notificationsLayout.setVisibility(View.VISIBLE);
            }
        }

        // This check runs from API 21 on, the same range in which initViews shows the row.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            boolean isPermissionAllowed = Utils.isUsageStatsPermissionAllowed(getApplicationContext());
            boolean isCoolpadPhone = Build.BRAND.equals("Coolpad");
            if(isPermissionAllowed && !isCoolpadPhone){
                usageStatsLayout.setVisibility(View.GONE);
                usageStatsBottomLine.setVisibility(View.GONE);
            } else if (!isPermissionAllowed
                    && KeyguardPreferences.isClickOpenUsageStats(getApplicationContext())) {
                TextView usage_stats_text = (TextView)findViewById(R.id.tv_usage_stats_first);
                usage_stats_text.setText(R.string.setting_open_usage_stats_not);
                usageStatsLayout.setVisibility(View.VISIBLE);
                usageStatsBottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amigo_action_bar_back:
                finish();
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.wallpaper_subscribe_layout:
                openWallpaperSubscribe();
                break;
            case R.id.wallpaper_area_layout:
                openWallpaperArea();
                break;
            case R.id.keyguard_about_layout:
                openAbout();
                break;
            case R.id.amiLocker_praiseBtn:
                EventReporter.onEvent(getApplicationContext(), "touch_setting_prais");
                KeyguardUtils.openPraisePage(this);
                break;
            case R.id.amiLocker_feedbackBtn:
                openFeedback();
                break;
            case R.id.keyguard_security_layout:
                openPasswordSettings();
                break;
            case R.id.keyguard_systemkeyguard_layout:
                openSystemKeyguardSettings();
                break;
            case R.id.keyguard_notifications_layout:
                openNotificationAccess();
                break;
            case R.id.usage_stats_layout:
                openUsageStats();
                break;
            case R.id.image_praise:
                EventReporter.onEvent(getApplicationContext(), "touch_setting_prais");
                KeyguardUtils.openPraisePage(this);
                break;
            case R.id.image_feedback:
                openFeedback();
                break;
            case R.id.keyguard_autostart_layout:
                KeyguardUtils.openAutoStartSettings(this);
                KeyguardPreferences.setAutoStartPoint(getApplicationContext(), false);
                ListenerRegistry.notifyBlurChanged(false);
                break;
        }
    }

    /**
     * State code 1 opens the password screen for a result, code 2 opens the pattern screen, and
     * any other code opens password selection for a result.
     */
    private void openPasswordSettings() {
        if (KeyguardHostManager.getStateCode() == 1) {
            Intent intent = new Intent(getApplicationContext(), KeyguardPasswordActivity.class);
            startActivityForResult(intent, RESULT_UNLOCK_PASSWORD);
        } else if (KeyguardHostManager.getStateCode() == 2) {
            Intent intent = new Intent(getApplicationContext(), KeyguardPatternActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), SelectPasswordActivity.class);
            startActivityForResult(intent, RESULT_SELECT_PASSWORD);
        }
    }

    private void openWallpaperArea() {
        Intent intent = new Intent(getApplicationContext(), ChooseWallpaperAreaActivity.class);
        startActivity(intent);
    }

    /**
     * The tap is stored before settings open, so if access is still off on return,
     * refreshGuideVisibility switches the row to its "not opened" wording.
     */
    private void openNotificationAccess() {
        KeyguardPreferences.markClickOpenSystemAccess(getApplicationContext());
        KeyguardUtils.openNotificationAccessSettings(this, false);
        EventReporter.onEvent(getApplicationContext(), "touch_open_notification_access");
    }

    /**
     * Opens the system usage access screen in a new task, marks the tap as above, and posts the
     * guide 500 ms later.
     */
    private void openUsageStats(){
        KeyguardPreferences.markClickOpenUsageStats(getApplicationContext());
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        postStartGuid(this, "open_usage_permission", false);
    }

    /**
     * The Handler is bound to the calling thread's looper; the runnable receives this activity,
     * the given context, the flag and the guide key.
     */
    private void postStartGuid(Context context, final String s, final boolean flag) {
        Handler handler = new Handler();
        handler.postDelayed(new StartGuidRunnable(
                this, context, flag, s), 500);
    }

    private void openSystemKeyguardSettings() {
        KeyguardPreferences.markClickCloseSystemKeyguard(getApplicationContext());
        KeyguardUtils.openChooseLockSettings(this);
        EventReporter.onEvent(getApplicationContext(), "touch_close_system_keygurd");
    }

    private void openFeedback() {
        startActivity(new Intent(getApplicationContext(), ConversationActivity.class));
        EventReporter.onEvent(getApplicationContext(), "touch_setting_feedback");

    }

    /**
     * Clears the summary so the reload after the result starts from empty; this matters because
     * the empty-list branch of updateSubscribedWallpapers appends to the existing text.
     */
    private void openWallpaperSubscribe() {
        subscribedText = "";
        Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
        startActivityForResult(intent, RESULT_SELECT_WALLPAPERS);
    }

    private void openAbout() {
        EventReporter.onEvent(getApplicationContext(), "touch_setting_about");
        startActivity(new Intent(getApplicationContext(), NavilAboutAmigoActivity.class));
    }

    /**
     * Persists the choice and updates the summary; only turning it on also registers download
     * data, and turning it off does nothing further here.
     */
    private void onKeyguardSwitchChanged(boolean checked) {
        KeyguardPreferences.setKeyguardSwitch(getApplicationContext(), checked);
        updateKeyguardSummary(checked);
        if (checked) {
            AppDebugLogger.debug(TAG, "setmKeyguardEnabled registerData");
            HaokanWallpaperDownloader.getInstance(getApplicationContext()).registerData();
        }
    }

    /**
     * Sets both the summary text and the switch; after the listener is attached, a setChecked that
     * changes the state also fires onKeyguardSwitchChanged.
     */
    final void refreshKeyguardSwitch(boolean enable) {
        int position = enable ? R.string.preference_switch_on : R.string.preference_switch_off;
        keyguardSwitchText.setText(position);
        keyguardSwitch.setChecked(enable);
    }

    private void updateKeyguardSummary(boolean checked) {
        int position = checked ? R.string.preference_switch_on : R.string.preference_switch_off;
        keyguardSwitchText.setText(position);
    }

    final void initWallpaperSettings() {
        initWallpaperUpdate();
        initDataAllow();
    }

    /**
     * The switch is set from storage before AutoUpdateSwitchListener is attached, so loading the
     * stored value does not trigger it.
     */
    private void initWallpaperUpdate() {
        wallpaperUpdateEnabled = KeyguardPreferences.isWallpaperUpdateSwitch(this);
        wallpaperUpdateSwitch.setChecked(wallpaperUpdateEnabled);
        keyguardSummary.setText(wallpaperUpdateEnabled ? R.string.wallpaper_update_on :
                R.string.wallpaper_update_off);
        wallpaperUpdateSwitch.setOnCheckedChangeListener(new AutoUpdateSwitchListener(this));
    }

    /**
     * The second line always shows the data_allow_on text; the bar receives the stored item list
     * and position before its listener is attached, so the initial selection is not reported as a
     * change.
     */
    private void initDataAllow() {
        setWallpaperUpdateVisible(wallpaperUpdateEnabled);
        float position = KeyguardPreferences.getLimitData(getApplicationContext());
        dataAllowSecondLine.setText(R.string.data_allow_on);
        String selectedItems = KeyguardPreferences.getLimitDateSize(getApplicationContext());
        selectedBar.setSelectedItems(selectedItems, position, true);
        ColorSelectListener listener = new ColorSelectListener(this);
        selectedBar.setOnSelectedChangeListener(listener);
    }

    /**
     * Looks up the frequency row on each call and toggles it between VISIBLE and GONE.
     */
    final void setWallpaperUpdateVisible(boolean visible) {
        View updateFrequency = findViewById(R.id.wallpaper_update_layout);
        if (visible) {
            updateFrequency.setVisibility(View.VISIBLE);
        } else {
            updateFrequency.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the notification with id 1007; any exception thrown by cancel is caught and ignored,
     * so callers continue.
     */
    final void cancelNotification() {
        Log.v("KeyguardSettingsActivity", "cancelNotification");
        NotificationManager notificationManager
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancel(1007);
        } catch (Exception e) {
        }
    }

    /**
     * Drops the update notification and, unless a start is already under way, has the worker
     * start the alarms (message 1), which then starts the keyguard service.
     */
    final void enableWallpaperUpdate() {
        cancelNotification();
        if (loadingFlag.compareAndSet(false, true)) {
            workerHandler.sendEmptyMessage(1);
        }
    }

    ArrayList<String> subscribedNames = new ArrayList<String>();
    List<StoryItem> storyItems;
    LinearLayout autoStartFirstLine;
    private ImageView autoStartPoint;

    private void loadSubscribedWallpapers() {
        LoadAppsTask loadAppsTask = new LoadAppsTask(this);
        loadAppsTask.execute();
    }

    private String subscribedText = "";

    /**
     * Spaces are stripped from each name and names are joined with the separator resource, plus a
     * trailing space when the locale country is not "CN". For ["Nature Art", "City"] with
     * separator S outside CN the text becomes "NatureArt" + S + " " + "City". A non-empty list
     * replaces the old text; an empty list appends the no-subscription text to whatever is already
     * there.
     */
    final void updateSubscribedWallpapers(ArrayList<String> subscribedNames) {
        int size = subscribedNames.size();
        if (size == 0) {
            subscribedText += getResources().getString(R.string.no_wallpaper_subscribe);
        } else {
            subscribedText = subscribedNames.get(0).replace(" ", "");
            int start = 1;
            String seprateName = null;
            if (size > start) {
                String separateWord = getResources().getString(R.string.wallpaper_name_seprate);
                // if local is not cn just add seperater space between wallpaper names
                if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    separateWord = separateWord + " ";
                }
                seprateName = separateWord;
            }
            while (start < size) {
                subscribedText += seprateName;
                subscribedText += subscribedNames.get(start).replace(" ", "");
                start++;
            }
        }
        wallpaperSubscribeText.setText(subscribedText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both requests are handled whatever their resultCode. The names are reloaded from scratch.
        if (requestCode == RESULT_SELECT_WALLPAPERS) {
            // reload changed subscribe wallpaper names
            subscribedNames.clear();
            loadSubscribedWallpapers();
        } else if (requestCode == RESULT_CLOSE_UPDATE && data != null && !data.getBooleanExtra("isclose", true)) {
            // "try again" in the survey: the switch's listener turns updates back on
            wallpaperUpdateSwitch.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        openFromKeyguard = false;
        AnalyticsDispatcher.onPause(this);
    }

    @Override
    protected void onStop() {
        // Releases the cached blur drawable each time the screen leaves view; updateBlurBackground
        // loads a new blur only when the wallpaper path changes.
        super.onStop();
        BlurDrawableHelper.getInstance().clearDrawable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtils.recycleBitmap(wallpaperBitmap);
        BitmapUtils.recycleBitmap(blurBitmap);
        unregisterListeners();
        KeyguardPreferences.removeSettingListener(configListener);
        HaokanLoader.getInstance(getApplicationContext()).release();
        workerLooper.quitSafely();
    }

    private void unregisterListeners() {
        ListenerRegistry.removeLockStateListener(this);
        ListenerRegistry.removeNavigationListener(this);
        ListenerRegistry.removeBlurListener(this);
    }

    private SwitchChangeListener switchListener;

    @Override
    public void onUpdatePointChanged(boolean shown) {
        handler.post(new UpdatePointRunnable(this, shown));
    }

    @Override
    public void onNavigationChanged(boolean shown) {
        handler.post(new FeedbackPointRunnable(this, shown));
    }

    /**
     * Does nothing while settingLayout is still null, so a call before initViews is ignored.
     */
    public void scheduleAnimate(long delay, int duration, boolean delayEnd,
                                Runnable endCallback) {
        if (settingLayout != null) {
            settingLayout.scheduleAnimate(delay, duration, delayEnd, endCallback);
        }
    }

    @Override
    public void onBlurChanged(boolean show) {
        handler.post(new AutoStartPaddingRunnable(this, show));
    }

    /**
     * One instance serves both the keyguard and status bar switches and dispatches by view id;
     * other ids are ignored.
     */
    private class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_ami_keyguard:
                    onKeyguardSwitchChanged(isChecked);
                    break;
                case R.id.switch_keyguard_statusbar:
                    onStatusBarSwitchChanged(isChecked);
                    break;
            }
        }
    }

    /**
     * Shows the red dot with the auto-start padding when the stored flag is set, otherwise hides
     * it and uses the standard item padding, so the first line's text keeps its alignment either
     * way.
     */
    private void updateAutoStartPoint() {
        boolean isShowPoint = KeyguardPreferences.isSaveWhetherAutoStartPoint(getApplicationContext());
        if(isShowPoint){
            findViewById(R.id.setting_auto_start_point).setVisibility(View.VISIBLE);
            autoStartFirstLine.setPadding(getResources().getDimensionPixelSize(R.dimen.setting_auto_start_firstline_layout_padding), 0, 0, 0);
        } else {
            findViewById(R.id.setting_auto_start_point).setVisibility(View.GONE);
            autoStartFirstLine.setPadding(getResources().getDimensionPixelSize(R.dimen.amiLocker_item_padding), 0, 0, 0);
        }
    }
}
