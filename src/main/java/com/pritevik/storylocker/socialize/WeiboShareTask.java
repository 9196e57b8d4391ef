/*
 * Builds and sends a multi-part Weibo message on a worker thread. Image shares get a text part,
 * and every share gets an image part and a web-page part. For a WebPage share with an icon URL,
 * the downloaded icon replaces the image and the thumbnail. The request goes out through the
 * activity's weiboApi, which onCreate sets before this task starts.
 */
package com.pritevik.storylocker.socialize;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.a.j;
import com.sina.weibo.sdk.api.i;

class WeiboShareTask implements Runnable {

	final HelperActivity activity;
	final ShareContent share;

	WeiboShareTask(HelperActivity instance, ShareContent shareContent) {
		activity = instance;
		share = shareContent;
	}

	@Override
	public void run() {

		// 获取多媒体信息
		i weiboMessage = new i();
		// 图片类型时附带文字信息
		boolean isText = share.getShareType() == ShareType.Image;
		// Only Image shares carry the text part; WebPage shares rely on the web-page object's
		// title.
		if (isText) {
			weiboMessage.Pi = activity.createWeiboTextObject(share);
		}
		// 获取图片信息

		weiboMessage.Pj = activity.createWeiboImageObject(share);

		// 获取网页信息
		weiboMessage.Ph = activity.createWeiboWebpageObject(share);

		// 网页类型且有图标地址时，下载图标作为图片和缩略图
		if (share.getShareType() == ShareType.WebPage && !TextUtils.isEmpty(share.getWebPageIconUrl())) {
			// The download runs on this worker thread. A failed download gives null, which is
			// passed on as it is, and scaleBitmap returns null for it.
			Bitmap bm = ShareUtil.downloadBitmap(share.getWebPageIconUrl());
			weiboMessage.Pj.h(bm);
			weiboMessage.Ph.setThumbImage(ShareUtil.scaleBitmap(bm, false));
		}

		// 初始化微博的分享消息
		// 用transaction唯一标识一个请求
		j request = new j();
		// The transaction id is the current millisecond time as a string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.Pp = weiboMessage;

		// 发送请求消息到微博
		activity.weiboApi.a(request);

	}

}
