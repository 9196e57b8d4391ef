/*
 * WebView for a download detail page that loads a link URL, keeps ordinary http navigation inside
 * itself and routes APK links and file downloads elsewhere. Callers set the link URL, the
 * load-failure views and the progress listener before initView, which applies settings, installs
 * clients and listeners and starts the first load. The needDismissFailPage flag ties onLoadFailed,
 * refreshWebView and onProgressChanged together: a failure shows the failure views and clears the
 * flag, a refresh sets it again, and only a load reaching 100 with the flag set hides the failure
 * container. Downloads go through the system DownloadManager into a public folder chosen by file
 * type and platform level.
 */
package com.pritevik.storylocker.details;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.ReplaceUrl;
import com.pritevik.storylocker.prefs.AppConfig;

/**
 * 应用下载的详情页控件
 *
 */
public class DetailWebView extends WebView {
    Context mContext;
    private String linkUrl = null;
    private ProgressListener progressCallback;
    private View loadFailContainer = null;
    private View loadFailContentView;
    private DownloadManager downloadManager;
    /**
     * False after a failed load so that progress reaching 100 does not hide the failure views;
     * refreshWebView sets it back to true.
     */
    boolean needDismissFailPage = true;

    /**
     * Bound to the looper of the thread that constructs the view, so the messages it handles run
     * on that thread.
     */
    Handler mHandler = new DetailWebHandler(this,Looper.myLooper());


    public DetailWebView(Context context) {
        super(context);
        mContext = context;
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setmProgCallback(ProgressListener progCallback) {
        this.progressCallback = progCallback;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public View getLoadFailContainer() {
        return loadFailContainer;
    }

    private void setLoadFailContainerVisibility(int visibility) {
        // Changes visibility only when it differs, and does nothing when no container was set.
        if (getLoadFailContainer() != null && getLoadFailContainer().getVisibility() != visibility) {
            getLoadFailContainer().setVisibility(visibility);
        }
    }

    public void setLoadFailContainer(View loadFailContainer) {
        this.loadFailContainer = loadFailContainer;
    }

    public View getLoadFailContentView() {
        return loadFailContentView;
    }

    public void setmLoadFailContentView(View loadFailContentView) {
        this.loadFailContentView = loadFailContentView;
    }

    private void setLoadFailContentVisibility(int visibility) {
        if (getLoadFailContentView() != null && getLoadFailContentView().getVisibility() != visibility) {
            getLoadFailContentView().setVisibility(visibility);
        }
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @SuppressWarnings("deprecation")
    // 关于WebView的各项配置
    private void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(false);
        // DOM storage ends up enabled, because the later setDomStorageEnabled(true) overrides the
        // false set here.
        settings.setDomStorageEnabled(false);
        settings.setAppCacheEnabled(false);
        // No cached copy is used, so each load fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A wide viewport with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // enable DomStorage
        settings.setDomStorageEnabled(true);
        // enable plugin
        settings.setPluginState(WebSettings.PluginState.ON);
    }

    public void initView() {
        WebSettings settings = getSettings();
        configureSettings(settings);
        setWebViewClient(new DetailWebViewClient(this));
        setWebChromeClient(new DetailWebChromeClient(this));

        // A null link URL leaves the view blank until a later load.
        if (linkUrl != null) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("DetailWebView", "initView mLinkUrl:" + linkUrl);
            }
            loadUrl(linkUrl);
        }

        setOnLongClickListener(new DetailLongClickListener(this));
        setDownloadListener(new DetailDownloadListener(this));
    }

    public void refreshWebView() {
        // Re-arms the flag so the coming load can hide the failure container once it reaches 100.
        needDismissFailPage = true;
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("DetailWebView", "refreshWebView:" + linkUrl);
        }
        if (loadFailContainer != null) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("DetailWebView",
                        "refreshWebView mLoadFailContainer.getVisibility():"
                                + loadFailContainer.getVisibility());
            }
            // If the container is already showing after a failure, only its content is hidden and
            // the container stays until the reload completes; otherwise the container is shown for
            // the reload.
            if (loadFailContainer.getVisibility() == View.VISIBLE) {
                setLoadFailContentVisibility(View.GONE);
            } else {
                setLoadFailContainerVisibility(View.VISIBLE);
            }
        }
        if (linkUrl != null) {
            loadUrl(linkUrl);
            // Undoes the GONE that onLoadFailed sets on this view.
            setVisibility(View.VISIBLE);
        }
    }

    final boolean handleUrlLoading(WebView view, String url) {
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("DetailWebView", "shouldOverrideUrlLoading---" + "url ==:" + url);
        }
        // Only URLs starting with http, which includes https, are acted on; every other scheme is
        // dropped, because true is returned for all URLs and the WebView does not load them
        // itself.
        if (url != null && url.startsWith("http")) {
            if (url.endsWith(".apk")) {
                DetailWebView.this.downloadApk(view, url);
            } else {
                view.loadUrl(url);
            }
        }
        return true;
    }

    private void downloadApk(WebView view, String url) {
        new ReplaceUrlThread(this, view, url).start();
    }

    final void loadUrlByStatus(WebView view, ReplaceUrl replaceUrl, String url) {
        // Status 1 loads the replacement URL and 0 the original one; any other status loads
        // nothing.
        int status = replaceUrl.getStatus();
        if (status == 1) {
            view.loadUrl(replaceUrl.getUrl());
        } else if (status == 0) {
            view.loadUrl(url);
        }
    }

    final void onLoadFailed(String failUrl) {
        // Cleared first so that no later progress of 100 hides the failure views before the user
        // refreshes.
        needDismissFailPage = false;
        if (loadFailContainer != null) {
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("DetailWebView",
                        "loadFailed mLoadFailContainer.getVisibility():"
                                + loadFailContainer.getVisibility());
            }
            if (loadFailContainer.getVisibility() != View.VISIBLE) {
                setLoadFailContainerVisibility(View.VISIBLE);
            }
            setLoadFailContentVisibility(View.VISIBLE);
        }

        if (progressCallback != null) {
            progressCallback.setProgressBarVisivility(View.GONE);
        }
        setVisibility(View.GONE);
        // Loading about:blank clears the failed page from the now hidden view.
        loadUrl("about:blank");
    }

    final void onDownloadStart(String url, long contentLength) {
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("DetailWebView", "DownloadListener url=" + url);
        }

        int position = url.lastIndexOf("/") + 1;
        int length = url.length();
        if (length > position && contentLength > 0) {
            String fileName = url.substring(position < 0 ? 0 : position, length);

            int tipId = mContext.getResources().getIdentifier("storyjar_detail_download_tip",
                    "string", mContext.getPackageName());
            // Non-APK files go to the public Downloads folder; APKs go to the app's download cache
            // path with the storage root text removed, so it can be passed as a folder under
            // external storage.
            String dir = Environment.DIRECTORY_DOWNLOADS;
            if (url.endsWith(".apk")) {
                dir = StoryConstants.getDownloadAppCache();
                dir = dir.replaceAll(AppConfig.getStorageRoot(), "");
            }
            // The tip string is formatted with the folder first and the file name second.
            Toast.makeText(mContext, mContext.getString(tipId, dir, fileName), Toast.LENGTH_LONG)
                    .show();

            Uri uri = Uri.parse(url);
            DownloadManager downloadManager = (DownloadManager) mContext
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Android 10 and later take a public destination only below a standard folder, so
            // there the APK folder goes below Downloads.
            if (Environment.DIRECTORY_DOWNLOADS.equals(dir) || Build.VERSION.SDK_INT < 29) {
                request.setDestinationInExternalPublicDir(dir, fileName);
            } else {
                // The sub path is dir followed directly by fileName, with no separator inserted
                // here.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, dir + fileName);
            }
            // enqueue returns the download id, which is used here only for logging.
            long fileNameId = downloadManager.enqueue(request);
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d("DetailWebView", "DownloadListener fileNameId=" + fileNameId);
            }
        } else {
            DebugLogUtil.d("DetailWebView", "DownloadListener Illegal download!");
        }

    }

    final void onProgressChanged(int newProgress) {
        if (DebugLogUtil.DEBUG) {
            final StringBuilder logRecord = new StringBuilder();
            logRecord.append("updateProgress:").append(newProgress);
            logRecord.append("---mNeedDismissFailPageflag:").append(needDismissFailPage);
            DebugLogUtil.d("DetailWebView", logRecord.toString());
        }
        // A finished load hides the failure container only while the flag is set; the listener
        // still receives every value, including 100.
        if (newProgress == 100 && needDismissFailPage) {
            setLoadFailContainerVisibility(View.GONE);
        }

        if (progressCallback != null) {
            progressCallback.setWebProgress(newProgress);
        }
    }
}
