/*
 * Builds a multi-object Weibo message on a worker thread: optional text, an image object and a web
 * page object, all made by the activity's builders. The bitmap on ShareContent is chosen in steps,
 * and each later step overwrites the image in both media objects. The request goes out through the
 * activity's weiboApi. This task does not finish the activity itself; the response handler a()
 * does.
 */
package com.torlarex.locker.keyguard.socialize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torlarex.locker.R;

class WeiboShareTask implements Runnable {

    final HelperActivity activity;
    final ShareContent content;

    WeiboShareTask(HelperActivity activity, ShareContent shareContent) {
        this.activity = activity;
        this.content = shareContent;
    }

    @Override
    public void run() {
        // 1. 初始化微博的分享消息
        com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();

        // The text object is added only for image content.
        boolean textObject = false;
        if (content.getShareType() == ShareType.Image) {
            textObject = true;
        }

        // The local file is decoded first. A web page icon that downloads replaces it below.
        if (!TextUtils.isEmpty(content.getImageLocalUrl())) {
            Bitmap bitmap = BitmapFactory.decodeFile(content.getImageLocalUrl());
            content.setBitmap(bitmap);
        }

        if (textObject) {
            weiboMessage.Pi = activity.createWeiboText(content);
        }

        // 3. 初始化图片
        weiboMessage.Pj = activity.createWeiboImage(content);

        // 4. 初始化网页

        weiboMessage.Ph = activity.createWeiboWebpage(content);

        // Only web page content with an icon URL attempts a download. A failed download leaves the
        // locally decoded bitmap in place.
        if (content.getShareType() == ShareType.WebPage && !TextUtils.isEmpty(content.getWebPageIconUrl())) {
            String url = content.getWebPageIconUrl();
            Bitmap bitmap = ShareLauncher.downloadBitmap(url);
            if (bitmap != null) {
                content.setBitmap(bitmap);
                weiboMessage.Pj.h(bitmap);
                weiboMessage.Ph.setThumbImage(ShareLauncher.downscaleBitmap(bitmap, false));
            }
        }

        // The app icon is used only when no bitmap exists.
        if (content.getBitmap() == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.icon);
            content.setBitmap(bitmap);
            // Both media objects were built from a null bitmap in this case, so the icon has to be
            // pushed into each of them.
            weiboMessage.Pj.h(bitmap);
            weiboMessage.Ph.setThumbImage(ShareLauncher.downscaleBitmap(bitmap, false));
        }

        // 2. 初始化从第三方到微博的消息请求
        com.sina.weibo.sdk.api.a.j request = new com.sina.weibo.sdk.api.a.j();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.Pp = weiboMessage;
        // 3. 发送请求消息到微博
        activity.weiboApi.a(request);
    }
}
