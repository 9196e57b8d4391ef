/*
 * Runs off the UI thread to send a web page link to WeChat. It assigns the activity's wxApi and
 * builds a WXWebpageObject for the target URL. It takes the thumbnail from the downloaded icon
 * URL, the local image or the app icon, in that order. The message goes to the timeline for
 * MOMENTS and to a chat session otherwise, and afterwards it posts FinishWebPageTask.
 */
package com.torlarex.locker.keyguard.socialize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pritevik.storylocker.util.BitmapUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.torlarex.locker.R;

class WebPageShareTask implements Runnable {

    final HelperActivity activity;
    final Context context;
    final ShareContent content;

    WebPageShareTask(HelperActivity activity, Context context, ShareContent shareContent) {
        this.activity = activity;
        this.context = context;
        this.content = shareContent;
    }

    @Override
    public void run() {
        activity.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // Timeline posts put the page content in the title and leave the description empty. Chats
        // get the title and the content separately.
        if (content.getChannel() == ShareChannel.MOMENTS) {
            msg.title = content.getWebPageContent();
            msg.description = "";
        } else {
            msg.title = content.getWebPageTitle();
            msg.description = content.getWebPageContent();
        }

        Bitmap bmp = null;
        // A set icon URL takes priority. If its download fails, the local path is not tried and
        // the app icon is used instead.
        if (!TextUtils.isEmpty(content.getWebPageIconUrl())) {
            String url = content.getWebPageIconUrl();
            bmp = ShareLauncher.downloadBitmap(url);
        } else if (!TextUtils.isEmpty(content.getImageLocalUrl())) {
            bmp = BitmapFactory.decodeFile(content.getImageLocalUrl());
        }

        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
        }

        content.setBitmap(bmp);
        Bitmap scaleBitmap = ShareLauncher.downscaleBitmap(bmp, false);
        byte[] thumbData = ShareLauncher.bmpToByteArray(scaleBitmap, true);  // 设置缩略图
        // The full bitmap is recycled once the thumbnail bytes exist, since the message keeps only
        // thumbData.
        BitmapUtils.recycleBitmap(bmp);
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareLauncher.appendTimestamp("webpage");
        req.message = msg;
        req.scene = (content.getChannel() == ShareChannel.MOMENTS)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        activity.wxApi.sendReq(req);

        ShareLauncher.recycleContentImage(content);
        activity.runOnUiThread(new FinishWebPageTask(this));
    }
}
