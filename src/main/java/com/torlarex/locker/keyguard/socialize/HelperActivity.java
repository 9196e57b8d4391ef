/*
 * Hosts one share request per launch. onCreate reads a serialized ShareContent and an integer
 * target from the launching intent, then routes the content to the QQ, Qzone, Weibo or WeChat
 * path. The QQ and Qzone paths go through the Tencent API, with listener objects that report to
 * the ShareCallback fetched from ShareManager. Weibo responses arrive through onNewIntent and the
 * interface method a. The WeChat paths and the multi-object Weibo path build their messages on
 * worker threads in the task classes, which read and write the package-visible fields
 * shareContent, wxApi and weiboApi. A static reference to the live instance lets finishInstance
 * close it from outside, and onDestroy releases the content's image.
 */
package com.torlarex.locker.keyguard.socialize;

import com.pritevik.storylocker.socialize.ShareError;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.torlarex.locker.R;
import com.torlarex.locker.debug.AppDebugLogger;

import java.util.ArrayList;

public class HelperActivity extends Activity implements com.sina.weibo.sdk.api.a.f.a_2 {

    /**
     * Most recently created instance. onCreate sets it, finishInstance clears it, and onDestroy
     * clears it only while it still points at the activity being destroyed.
     */
    private static HelperActivity sInstance = null;

    ShareContent shareContent;
    /**
     * Target from the "share_to" extra: 0 QQ, 1 Qzone, 2 Weibo, 3 WeChat image, 4 WeChat web page.
     * It stays -1 until onCreate reads it, and onNewIntent and onActivityResult branch on it.
     */
    private int shareTo = -1;

    /**
     * Assigned only for target 2. WeiboShareTask and the Weibo response handling use it, so it is
     * null for every other target.
     */
    com.sina.weibo.sdk.api.a.g weiboApi = null;
    /**
     * Assigned by ImageShareTask or WebPageShareTask on their worker threads, not by this class.
     */
    IWXAPI wxApi;
    private com.tencent.tauth.c tencentApi;

    /**
     * May be null. Every reporting path here and in QQShareListener checks it before use.
     */
    ShareCallback shareCallback;

    /**
     * Creates a separate Weibo API object on the application context and calls qm on it only when
     * qj returns true. Any exception is printed and swallowed, so onCreate always goes on.
     */
    private void initWeiboSdk(Context context) {
        try {
            com.sina.weibo.sdk.api.a.g weiboSDKAPI = com.sina.weibo.sdk.api.a.p.S(context, "YOUR_WEIBO_APP_KEY");
            boolean installedWeibo = weiboSDKAPI.qj();
            if (installedWeibo) {
                weiboSDKAPI.qm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets code outside the activity close the current instance and drop the static reference. It
     * does nothing when no instance is live.
     */
    public static void finishInstance() {
        if (sInstance != null) {
            sInstance.finish();
            sInstance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("share", "onCreate");
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set before any early finish, so finishInstance can reach this activity even while the
        // request is still being set up.
        sInstance = this;
        setContentView(R.layout.share_load);
        initWeiboSdk(getApplicationContext());

        // Fetched before the content check so the listeners and a() can report results later.
        this.shareCallback = ShareManager.getCallback(getApplicationContext());
        this.shareContent = (ShareContent) getIntent().getSerializableExtra("share_content");
        // Without serialized content there is nothing to share, so the activity closes at once and
        // shareTo stays -1.
        if (shareContent == null) {
            finish();
            return;
        }
        // A missing extra gives -1, which falls to the default branch.
        this.shareTo = getIntent().getIntExtra("share_to", -1);
        switch (shareTo) {
            case 0:
                // The Tencent API object is created per launch. shareQQ and shareQzone dereference
                // it, so it must be set before they run.
                tencentApi = com.tencent.tauth.c.e("YOUR_QQ_APP_ID", getApplicationContext());
                shareQQ(shareContent);
                break;

            case 1:
                tencentApi = com.tencent.tauth.c.e("YOUR_QQ_APP_ID", getApplicationContext());
                shareQzone(shareContent);
                break;

            case 2:
                // A second Weibo API object, bound to the activity itself. This is the one kept in
                // the field for sending and for response handling.
                weiboApi = com.sina.weibo.sdk.api.a.p.S(HelperActivity.this, "YOUR_WEIBO_APP_KEY");
                shareWeibo(shareContent);

                // After recreation from saved state, the launching intent is passed to weiboApi.a
                // with this activity as handler, the same call onNewIntent makes.
                if (savedInstanceState != null) {
                    weiboApi.a(getIntent(), this);
                }
                break;

            case 3:
                shareWechatImage(getApplicationContext(), shareContent);
                break;

            case 4:
                shareWechatWebPage(getApplicationContext(), shareContent);
                break;

            // Unknown target: the content's image is released and the activity closes without
            // sharing.
            default:
                ShareLauncher.recycleContentImage(shareContent);
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("share", "onStop");
    }

    @Override
    public void finish() {
        super.finish();
        Log.d("share", "finish");
    }

    /**
     * WebPageShareTask may download and decode bitmaps, so it runs on a new thread. The task
     * itself finishes this activity through runOnUiThread.
     */
    private void shareWechatWebPage(Context context, ShareContent shareContent) {
        Thread shareWebPageThread = new Thread(new WebPageShareTask(this, context, shareContent));
        shareWebPageThread.start();
    }

    /**
     * Decoding the image file happens on a new thread. ImageShareTask closes the activity when it
     * is done.
     */
    private void shareWechatImage(Context context, ShareContent shareContent) {
        Thread shareImageThread = new Thread(new ImageShareTask(this, shareContent, context));
        shareImageThread.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("share", "onNewIntent");

        // Only Weibo launches set weiboApi, so this check also keeps a null field from being used.
        if (shareTo == 2)
            // 返回到当前应用时，在此处接收微博客户端返回的数据
            weiboApi.a(intent, this);
    }

    /**
     * Maps Weibo response codes to the callback: 0 reports success with false as the second
     * argument, 1 reports a cancel, and 2 reports an error built from the Pm field. Any other code
     * reports nothing. The activity finishes in every case.
     */
    @Override
    public void a(com.sina.weibo.sdk.api.a.d baseResp) {
        String message;
        switch (baseResp.errCode) {
            case 0:
                if (shareCallback != null)
                    shareCallback.onSuccess(shareContent.getShareId(), false);
                break;

            case 1:
                if (shareCallback != null)
                    shareCallback.onCancel(shareContent.getShareId());
                break;

            case 2:
                // For a Pm value of "denied" the message is "msg : denied", and the error carries
                // the response's errCode.
                message = String.format("msg : %s",
                        baseResp.Pm);
                if (shareCallback != null)
                    shareCallback.onError(shareContent.getShareId(), new ShareError(baseResp.errCode, message));
                break;
        }
        finish();
    }

    /**
     * Forwards the result to the Tencent static handler only when both target and request code
     * match: 10104 with qzoneListener for target 1, and 10103 with qqListener for target 0. The
     * activity then finishes whatever the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (shareTo == 1) {
            if (requestCode == 10104)
                com.tencent.tauth.c.b(requestCode, resultCode, data, qzoneListener);
        }

        if (shareTo == 0) {
            if (requestCode == 10103)
                com.tencent.tauth.c.b(requestCode, resultCode, data, qqListener);
        }
        finish();
    }

    /**
     * Field initializers run in the constructor, before onCreate, so both listeners exist before
     * any share method passes them on.
     */
    private com.tencent.tauth.b qqListener = new QQShareListener(this);

    private com.tencent.tauth.b qzoneListener = new QzoneShareListener(this);


    /**
     * Sharing an image to QQ needs a local file path. A null or empty path closes the activity
     * without reporting to the callback. The bundle carries the path, the app name, req_type 5 and
     * cflag 2.
     */
    private void shareQQImage(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getImageLocalUrl())) {
            finish();
            return;
        }

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareContent.getImageLocalUrl());
        params.putString("appName", shareContent.getAppName());
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        tencentApi.a(this, params, qqListener);
    }

    /**
     * Builds a web-page request (req_type 1, cflag 2) from the page title, the target URL and the
     * page content as summary. The values are logged before they are sent.
     */
    private void shareQQWebPage(ShareContent shareContent) {
        Bundle params = new Bundle();
        params.putString("title", shareContent.getWebPageTitle());
        AppDebugLogger.debug("share", "shareContent.getWebPageTitle() = " + shareContent.getWebPageTitle());
        params.putString("targetUrl", shareContent.getTargetUrl());
        params.putString("summary", shareContent.getWebPageContent());
        AppDebugLogger.debug("share", "shareContent.getTargetUrl() = " + shareContent.getTargetUrl());
        AppDebugLogger.debug("share", "shareContent.getWebPageContent() = " + shareContent.getWebPageContent());
        AppDebugLogger.debug("share", "shareContent.getImageLocalUrl() = " + shareContent.getImageLocalUrl());
        AppDebugLogger.debug("share", "shareContent.getWebPageIconUrl() = " + shareContent.getWebPageIconUrl());
        // The web page icon URL is preferred. When it is empty, the local image path goes under
        // the same imageUrl key.
        if (TextUtils.isEmpty(shareContent.getWebPageIconUrl())) {
            params.putString("imageUrl", shareContent.getImageLocalUrl());
        } else {
            params.putString("imageUrl", shareContent.getWebPageIconUrl());
        }
        params.putString("appName", shareContent.getAppName());
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);
        tencentApi.a(this, params, qqListener);
    }

    /**
     * Switch on an enum: a null share type throws here. Each of the two ShareType values has its
     * own builder.
     */
    private void shareQQ(ShareContent shareContent) {
        switch (shareContent.getShareType()) {
            case Image:
                shareQQImage(shareContent);
                break;
            case WebPage:
                shareQQWebPage(shareContent);
                break;
        }
    }

    /**
     * Uses the same empty-path guard as shareQQImage. Here imageUrl is a string list holding the
     * single local path, and the request goes through tencentApi.d with qzoneListener.
     */
    private void shareQzoneImage(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getImageLocalUrl())) {
            finish();
            return;
        }

        Bundle params = new Bundle();
        String title = shareContent.getImageTitle();
        String summary = shareContent.getImageContent();
        AppDebugLogger.debug("share", "shareImageToQzone title " + title + ", summary = " + summary);
        params.putInt("req_type", 3);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", shareContent.getTargetUrl());
        ArrayList<String> values = new ArrayList<String>();
        values.add(shareContent.getImageLocalUrl());
        params.putStringArrayList("imageUrl", values);

        tencentApi.d(this, params, qzoneListener);
    }

    /**
     * Picks the icon URL or falls back to the local path, as shareQQWebPage does. It sends cflag 1
     * instead of 2, along with the web page title and content.
     */
    private void shareQzoneWebPage(ShareContent shareContent) {
        boolean emptyImageUrl = TextUtils.isEmpty(shareContent.getWebPageIconUrl());
        Bundle params = new Bundle();
        if (emptyImageUrl) {
            params.putString("imageUrl", shareContent.getImageLocalUrl());
        } else {
            params.putString("imageUrl", shareContent.getWebPageIconUrl());
        }
        params.putInt("cflag", 1);
        String title = shareContent.getWebPageTitle();
        String summary = shareContent.getWebPageContent();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", shareContent.getTargetUrl());
        tencentApi.a(this, params, qqListener);
    }

    private void shareQzone(ShareContent shareContent) {
        switch (shareContent.getShareType()) {
            case Image:
                shareQzoneImage(shareContent);
                break;
            case WebPage:
                shareQzoneWebPage(shareContent);
                break;
        }
    }

    /**
     * Does nothing unless weiboApi.qk() is true, and the activity then stays open. When ql()
     * returns at least 10351, WeiboShareTask builds a multi-object message on a worker thread.
     * Otherwise sendWeiboSingle sends one object from this thread.
     */
    private void shareWeibo(ShareContent shareContent) {
        if (weiboApi.qk()) {
            int wbSdkVersion = weiboApi.ql();
            if (wbSdkVersion >= 10351) {
                shareWeiboViaSdk(shareContent);
            } else {
                sendWeiboSingle(shareContent);
            }
        }
    }

    /**
     * WeiboShareTask calls this only for image content, so it reads the image title and text. The
     * target URL goes into OZ.
     */
    final TextObject createWeiboText(ShareContent shareContent) {
        TextObject textObject = new TextObject();
        textObject.text = shareContent.getImageContent();
        textObject.title = shareContent.getImageTitle();
        textObject.OZ = shareContent.getTargetUrl();
        return textObject;
    }

    /**
     * Reads the content's bitmap at call time and hands it to h. WeiboShareTask may later call h
     * again with a downloaded bitmap or the app icon.
     */
    final ImageObject createWeiboImage(ShareContent shareContent) {
        ImageObject imageObject = new ImageObject();
        imageObject.OZ = shareContent.getTargetUrl();
        imageObject.title = shareContent.getImageContent();
        imageObject.description = "imageObject.description";
        imageObject.h(shareContent.getBitmap());
        return imageObject;

    }

    /**
     * For web page content the title is the page title and content joined by a space, so "News"
     * and "Today" give "News Today". For image content the title is a single space. The thumbnail
     * is a downscaled copy of the bitmap the content holds when this runs.
     */
    final WebpageObject createWeiboWebpage(ShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.Pb = com.sina.weibo.sdk.a.c.qn();
        if (shareContent.getShareType() == ShareType.WebPage) {
            mediaObject.title = String.format("%s %s", shareContent.getWebPageTitle(), shareContent.getWebPageContent());
        } else {
            mediaObject.title = " ";
        }
        mediaObject.description = "";
        mediaObject.Pd = "";
        mediaObject.setThumbImage(ShareLauncher.downscaleBitmap(shareContent.getBitmap(), false));
        mediaObject.OZ = shareContent.getTargetUrl();
        return mediaObject;
    }

    private void shareWeiboViaSdk(ShareContent shareContent) {
        Thread threadWeiboShareViaSdk = new Thread(new WeiboShareTask(HelperActivity.this, shareContent));
        threadWeiboShareViaSdk.start();
    }

    /**
     * Single-object message: image content puts an ImageObject in Ph, and web page content puts a
     * WebpageObject there. The two type checks exclude each other, so at most one is set.
     */
    private void sendWeiboSingle(ShareContent shareContent) {
        // 1. 初始化微博的分享消息
        com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

        if (shareContent.getShareType() == ShareType.Image) {
            ImageObject image = createWeiboImage(shareContent);
            weiboMessage.Ph = image;
        }

        if (shareContent.getShareType() == ShareType.WebPage) {
            WebpageObject webpage = createWeiboWebpage(shareContent);
            weiboMessage.Ph = webpage;
        }

        // 2. 初始化从第三方到微博的消息请求
        com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.Po = weiboMessage;

        // 3. 发送请求消息到微博
        weiboApi.a(request);
    }

    /**
     * Clears the static reference only while it still points here, so a newer instance created
     * meanwhile stays reachable. It also releases the content's image.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("share", "onDestroy");
        if (sInstance == this) {
            sInstance = null;
        }
        ShareLauncher.recycleContentImage(shareContent);
    }

}
