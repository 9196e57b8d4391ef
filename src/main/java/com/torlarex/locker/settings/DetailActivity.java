/*
 * Shows a web detail page above the lock screen, with an optional bar to download, install or open
 * an app described by the intent's "data" extra. onCreate and onNewIntent read the "link" and
 * "data" extras, build the views and start a background load of the link. The page is paused and
 * resumed with the activity. A bright-screen wake lock is taken on resume and dropped on pause.
 * Leaving goes through exitDetail, which either finishes directly or hands off to the handler with
 * queued messages, and the download button's integer state picks the action on each accepted tap.
 */
package com.torlarex.locker.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.appdownload.AppDownloadMediator;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.details.DetailDownloadAppBar;
import com.pritevik.storylocker.details.DetailPage;
import com.pritevik.storylocker.details.ProgressButton;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DeviceUtils;
import com.torlarex.locker.BaseActivity;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.socialize.ShareManager;
import com.torlarex.locker.keyguard.socialize.ShareType;
import com.torlarex.locker.keyguard.special.PhoneStateChangedReceiver;
import com.torlarex.locker.util.TypefaceUtils;

public class DetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Holds the live instance between onCreate and onDestroy for getInstance; volatile so a write
     * on one thread is seen by readers on others.
     */
    private static volatile DetailActivity sInstance = null;

    /**
     * App shown in the download bar; null hides the bar and drops the page's top margin.
     */
    DetailOpenApp openApp;

    com.pritevik.storylocker.entity.ContentDetail detailEntity;
    /** wake lock. */
    private WakeLock wakeLock = null;
    /** link对应的url. */
    private String link = null;

    private DetailPage detailPage;

    private LinearLayout loadFailContainer;

    /** back键是否被按下, 用于onPause管理. */
    private boolean backPressed = false;

    private DetailDownloadAppBar downloadAppBar;
    private ProgressButton downloadButton;

    /**
     * Time of the last accepted download-button tap, in elapsedRealtime milliseconds; see
     * isRapidClick.
     */
    private long lastClickTime;

    /**
     * When true, the next pause not caused by the back key exits the detail; onPause sets it back
     * to true, so clearing it spares only one pause.
     */
    boolean closeOnPause = true;

    public static DetailActivity getInstance() {
        return sInstance;
    }

    private static void setInstance(DetailActivity detailActivity) {
        sInstance = detailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogUtil.d("DetailActivity_TAG", "onCreate----------");
        setWhiteBackground();
        // Lets this window show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.haokan_web_layout);
        PowerManager pm = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "keyguard_webview");
        // Not reference counted: one release undoes any number of acquires, so repeated onResume
        // calls do not stack.
        wakeLock.setReferenceCounted(false);
        link = getIntent().getStringExtra("link");
        openApp = getIntent().getParcelableExtra("data");
        // With scrolling enabled, exitDetail goes through the handler messages rather than calling
        // finish() directly.
        KeyguardViewHostManager.getInstance().setScrollEnabled(true);
        initViews();
        loadLink(link);
        setInstance(this);
    }

    public void setCloseOnPause(boolean closeOnPause) {
        this.closeOnPause = closeOnPause;
    }

    /**
     * 将窗口背景设为白色.
     */
    private void setWhiteBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 初始化webview.
     */
    private void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.WebLayout);
        initDownloadAppBar();
        initDetailPage(relativeLayout);
        bindOnClick(R.id.close, this);
        bindOnClick(R.id.share_btn, this);
        bindOnClick(R.id.downloadProgressBtn, this);
        resetGuide(getIntent());
    }

    /**
     * 初始化下载按钮栏.
     */
    private void initDownloadAppBar() {
        downloadAppBar = (DetailDownloadAppBar) findViewById(R.id.downloadAppBar);
        // Only when the intent carried app data is the bar shown and its button, name and extra
        // text bound; otherwise downloadButton is not assigned here.
        if (openApp != null) {
            downloadAppBar.setVisibility(View.VISIBLE);
            downloadAppBar.bindApp(openApp);
            downloadButton = (ProgressButton) downloadAppBar.findViewById(R.id.downloadProgressBtn);
            Typeface font = TypefaceUtils.getTypeface("font/Roboto-Medium.ttf", this);
            downloadButton.setTextFont(font);
            TextView appName = (TextView) downloadAppBar.findViewById(R.id.appNameTV);
            TextView appInfo = (TextView) downloadAppBar.findViewById(R.id.appInfoTV);
            appName.setText(openApp.getAppName());
            appInfo.setText(openApp.getExtra());
            TypefaceUtils.setTypeface(appName, "font/Roboto-Medium.ttf", this);
            TypefaceUtils.setTypeface(appInfo, "font/Roboto-Medium.ttf", this);
        } else {
            downloadAppBar.setVisibility(View.GONE);
        }
    }

    private void initDetailPage(RelativeLayout parentView) {
        detailPage = new DetailPage(this);
        detailPage.setLinkUrl(link);

        // The failure panel is handed to the page and also routed to onClick, where a tap reloads
        // the page.
        loadFailContainer = (LinearLayout) parentView.findViewById(R.id.load_fail_container);
        detailPage.setLoadFailContainer(loadFailContainer);
        detailPage.setLoadFailContentView(loadFailContainer.findViewById(R.id.load_fail_content_rel));
        loadFailContainer.setOnClickListener(this);

        detailPage.initPage();

        // The page fills the parent minus the close bar at the bottom and, when the app bar shows,
        // minus its height at the top.
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin =
                getResources().getDimensionPixelSize(R.dimen.haokan_webview_close_height);
        if (openApp != null) {
            layoutParams.topMargin =
                    getResources().getDimensionPixelSize(R.dimen.detail_download_app_bar_height);
        }
        // Inserted at index 0 so it is the first child and is drawn beneath the other views of the
        // layout.
        parentView.addView(detailPage, 0, layoutParams);
    }

    private void bindOnClick(int viewId, OnClickListener listener) {
        findViewById(viewId).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KeyguardViewHostManager.getInstance().setScrollEnabled(true);
        String uri = intent.getStringExtra("link");
        openApp = intent.getParcelableExtra("data");
        // A new link is loaded only when it is non-empty and differs from the current one, so the
        // same URL sent again does not reload; link is still overwritten next, even with an empty
        // value.
        if (!TextUtils.isEmpty(uri) && !uri.equals(link)) {
            loadLink(uri);
        }
        link = uri;
        // The old page is detached and destroyed before initViews builds a fresh one, so only one
        // page sits in the layout.
        if (detailPage != null) {
            ((RelativeLayout) findViewById(R.id.WebLayout)).removeView(detailPage);
            detailPage.onDestroy();
        }
        initViews();
    }

    /**
     * 释放wakeLock.
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 获取wakeLock.
     */
    public void acquireWakeLock() {
        if (wakeLock != null) {
            // Times out after 30 000 ms, so the screen is held bright at most 30 s after a resume
            // even if no release follows.
            wakeLock.acquire(30 * 1000);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean canHandled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press first steps back through page history; only when the page has no
            // history does the event go to the default dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                boolean canGoBack = detailPage.canGoBack();
                if (canGoBack) {
                    detailPage.goBack();
                    canHandled = true;
                }
            }
        }
        return canHandled || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPage.resumeWebView();
        DebugLogUtil.d("DetailActivity_TAG", "onResume----------");
        WallpaperStats.resetTimer();
        acquireWakeLock();
        if (openApp != null) {
            // The button receives download updates while resumed; onStop removes it.
            AppDownloadMediator.getInstance(this).addListener(downloadButton);
        }
        // Reset so that a back press from an earlier session does not stop onPause from exiting.
        backPressed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPage.pauseWebView();
        DebugLogUtil.d("DetailActivity_TAG", "onPause----------");
        // Skipped after a back press because onBackPressed has already called exitDetail.
        if (!backPressed) {
            if (closeOnPause) {
                exitDetail();
            }
        }
        closeOnPause = true;
        releaseWakeLock();
        // When the receiver reports a non-idle phone state, it is flagged to relock.
        if (!PhoneStateChangedReceiver.isIdleState()) {
            PhoneStateChangedReceiver.setNeedRelock(true);
        }
        WallpaperStats.reportDetailShowTime(getApplicationContext());
        ShareManager.dismissChooserDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppDownloadMediator.getInstance(this).removeListener(downloadButton);
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        exitDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                exitDetail();
                break;
            case R.id.load_fail_container:
                detailPage.refreshWebView();
                break;
            case R.id.share_btn:
                WallpaperStats.reportShareWebpage(getApplicationContext());
                share();
                break;
            case R.id.downloadProgressBtn:
                onDownloadClick();
                break;
            default:
                break;
        }
    }

    private void resetGuide(Intent intent) {
        if (KeyguardUiController.getInstance().getKeyguardPage() != null) {
            KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(0.0F);
        }
        // Cancels a pending message 2 and queues message 0 after 300 ms. exitDetail does the
        // reverse, so a later exit cancels a pending 0 and a later entry cancels a pending 2.
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessageDelayed(0, 300);
    }

    private void share() {
        ShareType shareType = ShareType.WebPage;
        ShareCallback shareCallback = new ShareCallback(this, shareType);
        ShareManager.showChooser(this, shareType, shareCallback);
    }

    /**
     * 退出Activity.
     */
    private void exitDetail() {
        // Without scrolling enabled the activity just finishes; otherwise message 1 goes out at
        // once and message 2 after 1000 ms.
        if (!KeyguardViewHostManager.getInstance().isScrollEnabled()) {
            finish();
        } else {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(1);
            mHandler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    public void loadLink(String link) {
        // Each call starts its own thread, so loads are neither queued nor cancelled against each
        // other.
        new Thread(new WebPageLoader(this, link)).start();
    }

    private Handler mHandler = new DetailHandler(this);

    private void onDownloadClick() {
        // The state is an integer read from the button, and each tap maps one state to a new state
        // and an action: 0 goes to 1 and starts the download, 1 or 2 goes to 3 and pauses, 3, 5 or
        // 6 goes to 1 and cancels, 4 installs the cached file and 7 launches the app.
        if (!isRapidClick()) {
            AppDownloadMediator mediator = AppDownloadMediator.getInstance(this);
            switch (this.downloadButton.getState()) {
                case 0:
                    this.downloadButton.setState(1);
                    new AppDownloadHelper().downloadApp(this, openApp, new DetailKeyguardCallback(this));
                    break;
                case 1:
                case 2:
                    this.downloadButton.setState(3);
                    mediator.pauseDownload(this.openApp.getUrl());
                    break;
                case 3:
                    this.downloadButton.setState(1);
                    mediator.cancelDownload(this.openApp.getUrl());
                    break;
                case 4:
                    // Cleared before leaving for the installer so that this pause does not close
                    // the detail.
                    closeOnPause = false;
                    String downloadUrl = openApp.getUrl();
                    // The cached file path is the download cache directory plus the URL passed
                    // through sanitizeFileName.
                    final String filePath = StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(downloadUrl);
                    // While locked, the install waits for the unlock callback; when already
                    // unlocked it starts directly.
                    if (!KeyguardViewHostManager.getInstance().isUnlockState()) {
                        OpenUrlRunnable openUrlRunnable = new OpenUrlRunnable(this, filePath);
                        KeyguardViewHostManager.getInstance().unlockWithCallback(openUrlRunnable);
                    } else {
                        DeviceUtils.installApk(this, filePath);
                    }
                    WallpaperStats.reportInstallReadingClickFirst(this);
                    break;
                case 5:
                    this.downloadButton.setState(1);
                    mediator.cancelDownload(this.openApp.getUrl());
                    break;
                case 6:
                    this.downloadButton.setState(1);
                    mediator.cancelDownload(this.openApp.getUrl());
                    break;
                case 7:
                    // Same as for installing: the pause is spared and the launch waits for unlock
                    // when the device is locked.
                    closeOnPause = false;
                    if (!KeyguardViewHostManager.getInstance().isUnlockState()) {
                        ScheduleRunnable scheduleRunnable = new ScheduleRunnable(this);
                        KeyguardViewHostManager.getInstance().unlockWithCallback(scheduleRunnable);
                    } else {
                        DeviceUtils.launchApp(this, this.openApp);
                    }
                    WallpaperStats.reportOpenReadingClickFirst(this);
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailPage != null) {
            detailPage.onDestroy();
        }
        // Cleared so that getInstance no longer returns a destroyed activity.
        setInstance(null);
    }

    private boolean isRapidClick() {
        boolean rapid = false;
        long currentTime = SystemClock.elapsedRealtime();
        // Example: with the last accepted tap at 5000 ms, a tap at 5800 is rapid and leaves
        // lastClickTime at 5000, while a tap at 6100 is accepted and becomes the new mark; the
        // window is measured from the last accepted tap.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
        } else {
            rapid = true;
        }
        return rapid;
    }

}
