/*
 * Runs off the UI thread to send an image to WeChat. It decodes the local image file, falls back
 * to the app icon, and stores the result on the shared ShareContent. It then sends a WXImageObject
 * with a downscaled thumbnail, to the timeline for MOMENTS and to a chat session otherwise.
 * Afterwards it releases the content image and posts FinishImageTask so the helper activity closes
 * on the UI thread. It also assigns the activity's wxApi field.
 */
package com.torlarex.locker.keyguard.socialize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.torlarex.locker.R;

class ImageShareTask implements Runnable {

    final HelperActivity activity;
    final ShareContent content;
    final Context context;

    ImageShareTask(HelperActivity activity, ShareContent shareContent, Context context) {
        this.activity = activity;
        this.content = shareContent;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // A missing path and a file that fails to decode both leave bitmap null, and either one
        // triggers the icon fallback.
        if (!TextUtils.isEmpty(content.getImageLocalUrl())) {
            bitmap = BitmapFactory.decodeFile(content.getImageLocalUrl());
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.icon);
        }
        content.setBitmap(bitmap);
        activity.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXImageObject imgObj = new WXImageObject(content.getBitmap());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // set thumb bitmap, do not set large bitmap
        msg.thumbData = ShareLauncher.bmpToByteArray(ShareLauncher.downscaleBitmap(content.getBitmap(), false), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareLauncher.appendTimestamp("img");
        req.message = msg;
        req.scene = (content.getChannel() == ShareChannel.MOMENTS)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        activity.wxApi.sendReq(req);

        // Released only after sendReq, because the full image and its thumbnail must stay valid
        // while the request is built and sent.
        ShareLauncher.recycleContentImage(content);
        activity.runOnUiThread(new FinishImageTask(this));
    }
}
