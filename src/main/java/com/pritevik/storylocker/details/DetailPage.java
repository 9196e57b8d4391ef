/*
 * Frame that stacks a web view with a thin progress bar pinned to its bottom edge. Callers set the
 * link URL and the load-failure views first, because initPage copies them into a newly built
 * DetailWebView that starts loading at once. The other methods forward refresh, navigation, pause
 * and resume to the web view and do nothing once onDestroy has cleared it.
 */
package com.pritevik.storylocker.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pritevik.storylocker.debug.DebugLogUtil;

/**
 * 包含网页和加载进度条的详情页
 *
 */
public class DetailPage extends FrameLayout {
    private final String TAG = "DetailPage";
    private Context mContext;
    private DetailProgressBar progressBar;
    private DetailWebView webView;
    private String linkUrl;
    private View loadFailContainer;
    private View loadFailContentView;
    public DetailPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setmWebView(DetailWebView webView) {
        this.webView = webView;
    }

    public void setmProgressBar(DetailProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public DetailPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLoadFailContainer(View loadFailContainer) {
        this.loadFailContainer = loadFailContainer;
    }

    public DetailPage(Context context) {
        this(context, null);
    }
    public View getLoadFailContentView() {
        return loadFailContentView;
    }
    public void setLoadFailContentView(View loadFailContentView) {
        this.loadFailContentView = loadFailContentView;
    }

    // 初始化控件
    public void initPage() {
        // Builds a fresh progress bar and web view on each call, replacing any set earlier through
        // setmWebView or setmProgressBar.
        DebugLogUtil.d(TAG, "initPage");
        progressBar = new DetailProgressBar(mContext);
        webView = new DetailWebView(mContext);
        webView.setLinkUrl(getLinkUrl());
        webView.setLoadFailContainer(loadFailContainer);
        webView.setmLoadFailContentView(getLoadFailContentView());
        // The progress bar serves as the web view's ProgressListener, so page progress drives its
        // value and visibility.
        webView.setmProgCallback(progressBar);
        // initView starts loading the link URL, so every setter above must run before it.
        webView.initView();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        // Added before the bar so that the bar is drawn over the bottom of the page.
        addView(webView);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        int pb_height = mContext.getResources().getIdentifier("storyjar_progress_height", "dimen",
                mContext.getPackageName());
        // The MATCH_PARENT height set above is replaced by the dimen named
        // storyjar_progress_height, and bottom gravity keeps the bar at the foot of the frame.
        params.height = mContext.getResources().getDimensionPixelSize(pb_height);
        params.gravity = Gravity.BOTTOM;
        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    public void refreshWebView() {
        DebugLogUtil.d(TAG, "refreshWebView");
        if (webView != null) {
            webView.refreshWebView();
        }
    }
    public boolean canGoBack() {
        boolean backAble = false;
        if (webView != null) {
            backAble = webView.canGoBack();
        }
        return backAble;
    }
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }
    public void onDestroy() {
        if (webView != null) {
            // Children are removed and loading stopped before destroy, and the field is nulled so
            // every later call hits the null guards instead of a destroyed WebView.
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        removeAllViews();
    }
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
