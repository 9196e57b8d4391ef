/*
 * Carries out one share to QQ friends, QZone or Weibo, using the content and callback that
 * ShareUtil holds statically. The "share_to" intent extra picks the target. onCreate builds the
 * matching SDK object and sends the request. Results come back through onActivityResult for the
 * two QQ targets and through onNewIntent and a(response) for Weibo, and they are turned into
 * ShareCallback calls. An unknown target releases the thumbnail and finishes at once. onDestroy
 * clears the static instance and recycles the current thumbnail, so the shared content must not be
 * drawn after the activity ends.
 */
package com.pritevik.storylocker.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.p;

import java.util.ArrayList;

public class HelperActivity extends Activity implements com.sina.weibo.sdk.api.a.f.a_2 {
	/**
	 * Values expected in the "share_to" extra; any other value, including the -1 default, finishes
	 * the activity in onCreate.
	 */
	private static final int SHARE_TO_QQFRIEND = 0;
	private static final int SHARE_TO_QZONE = 1;
	private static final int SHARE_TO_WEIBO = 2;

	// sina
	com.sina.weibo.sdk.api.a.g weiboApi = null;
	/**
	 * Read by both QQ listeners and by a(response); it may be null, and each use checks it first.
	 */
	ShareCallback shareCallback;
	// qqfriend
	private com.tencent.tauth.c tencentApi;

	/**
	 * Static reference to the live activity; onDestroy clears it only if it still points at this
	 * instance, so a newer activity's reference survives.
	 */
	private static HelperActivity instance = null;

	/**
	 * Stays -1 until onCreate reads the extra; the result handlers compare against it to route
	 * responses.
	 */
	private int shareTo = -1;

	/**
	 * Each listener holds this activity and forwards SDK results to its shareCallback.
	 */
	private com.tencent.tauth.b qqFriendListener = new QQFriendShareListener(this);

	private com.tencent.tauth.b qzoneListener = new QZoneShareListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// The callback is captured once here, so later changes to ShareUtil's static fields do not
		// reach this activity.
		shareCallback = ShareUtil.getCurrentCallback();
		ShareContent currentShare = ShareUtil.getCurrentShare();
		shareTo = getIntent().getIntExtra("share_to", -1);
		switch (shareTo) {
		case SHARE_TO_QQFRIEND:
			// The QQ and QZone branches both create tencentApi with ShareConfig.qqAppId before
			// sharing.
			tencentApi = com.tencent.tauth.c.e(ShareConfig.qqAppId, getApplicationContext());
			shareToQQ(currentShare);
			break;
		case SHARE_TO_QZONE:
			tencentApi = com.tencent.tauth.c.e(ShareConfig.qqAppId, getApplicationContext());
			shareToQZone(currentShare);
			break;
		case SHARE_TO_WEIBO:
			// weiboApi is built before shareToWeibo, which reads it.
			weiboApi = p.S(this, ShareConfig.weiboAppKey);
			shareToWeibo(currentShare);
			// The original intent goes back to weiboApi, along with this activity, only when the
			// activity is being recreated.
			if (savedInstanceState != null) {
				weiboApi.a(getIntent(), this);
			}
			break;
		default:
			// No share was started, so the thumbnail is recycled here; onDestroy calls release
			// again afterwards.
			ShareUtil.release();
			this.finish();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	
	    // Only the Weibo target passes a new intent on; for the other targets it is ignored.
	    if (shareTo == SHARE_TO_WEIBO) {
	    	weiboApi.a(intent, this);
	    }
	}

	@Override
	public void a(com.sina.weibo.sdk.api.a.d response) {
		// Codes 0, 1 and 2 map to complete, cancel and error; any other code triggers no callback,
		// but the activity still finishes.
		switch (response.errCode) {
        case 0: // 成功
        	if (shareCallback != null) {
        		shareCallback.onComplete(false);
        	}
            break;
        case 1: // 取消
        	if (shareCallback != null) {
        		shareCallback.onCancel();
        	}
            break;
        case 2: // 失败
        	if (shareCallback != null) {
        		String msg = String.format("msg : %s", response.Pm);
        		shareCallback.onError(new ShareError(response.errCode, msg));
        	}
            break;
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// qzone和qqfriend的回调需要对分享平台进行判断
		if (shareTo == SHARE_TO_QZONE && requestCode == 10104) {
			// Only the request code that matches the current target is forwarded, and only to that
			// target's listener; the activity finishes whatever the code.
			com.tencent.tauth.c.b(requestCode, resultCode, data, qzoneListener);
		}
		if (shareTo == SHARE_TO_QQFRIEND && requestCode == 10103) {
			com.tencent.tauth.c.b(requestCode, resultCode, data, qqFriendListener);
		}
		finish();
	}

	private void shareQQImage(ShareContent share) {
		Bundle bundle = new Bundle();
		// An image share to QQ friends sends a local file path with req_type 5; no title or target
		// URL is set.
		bundle.putString("imageLocalUrl", share.getImageLocalUrl());
		bundle.putString("appName", share.getAppName());
		bundle.putInt("req_type", 5);
		bundle.putInt("cflag", 2);
		tencentApi.a(this, bundle, qqFriendListener);
	}

	private void shareQQWebPage(ShareContent share) {
		final Bundle bundle = new Bundle();
		bundle.putString("title", share.getWebPageTitle());
		bundle.putString("targetUrl", share.getTargetUrl());
		bundle.putString("summary", share.getWebPageContent());
		// Falls back to the local image path when no icon URL is given.
		if (!TextUtils.isEmpty(share.getWebPageIconUrl())) {
			bundle.putString("imageUrl", share.getWebPageIconUrl());
		} else {
			bundle.putString("imageUrl", share.getImageLocalUrl());
		}
		bundle.putString("appName", share.getAppName());
		bundle.putInt("req_type", 1);
		bundle.putInt("cflag", 2);
		tencentApi.a(this, bundle, qqFriendListener);
	
	}
	private void shareToQQ(ShareContent share) {
		// Only Image and WebPage are handled, and ShareType has no other values.
		switch (share.getShareType()) {
		case Image:
			shareQQImage(share);
			break;
		case WebPage:
			shareQQWebPage(share);
			break;
		}
	}

	private void shareQZoneImage(ShareContent share) {
		Bundle bundle = new Bundle();
		String title = share.getImageTitle();
		String shareString = share.getImageContent();
		// The single local image goes into a one-element list under "imageUrl", together with the
		// title, summary and target link.
		bundle.putInt("req_type", 3);
		bundle.putString("title", title);
		bundle.putString("summary", shareString);
		bundle.putString("targetUrl", share.getTargetUrl());
		ArrayList<String> imageUrl = new ArrayList<String>();
		imageUrl.add(share.getImageLocalUrl());
		bundle.putStringArrayList("imageUrl", imageUrl);
		tencentApi.d(this, bundle, qzoneListener);
	}

	private void shareQZoneWebPage(ShareContent share) {
		// 如果url为空，就用本地图片代替
		boolean isthumb = TextUtils.isEmpty(share.getWebPageIconUrl());
		Bundle bundle = new Bundle();
		// With no icon URL, the local image path is used instead.
		if (isthumb) {
			bundle.putString("imageUrl", share.getImageLocalUrl());
		} else {
			bundle.putString("imageUrl", share.getWebPageIconUrl());
		}
		bundle.putInt("cflag", 1);

		String title = share.getWebPageTitle();
		String shareString =share.getWebPageContent();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", shareString);
		bundle.putString("targetUrl", share.getTargetUrl());
		tencentApi.a(this, bundle, qqFriendListener);
	}

	private void shareToQZone(ShareContent share) {
		switch (share.getShareType()) {
		case Image:
			shareQZoneImage(share);
			break;
		case WebPage:
			shareQZoneWebPage(share);
			break;
		}
	}

	private void shareToWeibo(ShareContent share) {
		// When weiboApi.qk() returns false, nothing is sent and no callback is made here.
		boolean isInstall = weiboApi.qk();
		if (isInstall) {
			int sdkVersion = weiboApi.ql();
			// A ql() value of 10351 or more takes the multi-part path on a new thread; lower
			// values send a single-part message on this thread.
			if (sdkVersion >= 10351) {
				shareWeiboAsync(share);
			} else {
				shareWeiboSync(share);
			}
		}
	}

    /**
     * WeiboShareTask uses this for Image shares; it takes the image text, the image title and the
     * target URL.
     */
    final TextObject createWeiboTextObject(ShareContent share) {
		TextObject textObject = new TextObject();
		textObject.text = share.getImageContent();
        textObject.title = share.getImageTitle();
		textObject.OZ = share.getTargetUrl();
		return textObject;
	}

    /**
     * Package-visible so WeiboShareTask can call it; the image comes from the share's thumbnail,
     * which may be null.
     */
    final ImageObject createWeiboImageObject(ShareContent share) {
		ImageObject imageObject = new ImageObject();
		imageObject.OZ = share.getTargetUrl();
        imageObject.title = share.getImageContent();
        imageObject.description = "imageObject.description";
        imageObject.h(share.getThumbnail());
		return imageObject;
	}

    final WebpageObject createWeiboWebpageObject(ShareContent share) {
		WebpageObject pageObject = new WebpageObject();
		pageObject.Pb = com.sina.weibo.sdk.a.c.qn();
        if (share.getShareType() == ShareType.WebPage) {
            // Joins the page title and content with a space; for example "News" and "Today" give
            // "News Today".
            pageObject.title = String.format("%s %s", share.getWebPageTitle(), share.getWebPageContent());
        } else {
            // Image shares get a single space as the title.
            pageObject.title = " ";
        }
		pageObject.description = "";
		pageObject.Pd = "";
        // reuse is false, so the original thumbnail stays usable after scaling.
        pageObject.setThumbImage(ShareUtil.scaleBitmap(share.getThumbnail(), false));
		pageObject.OZ = share.getTargetUrl();
		return pageObject;
	}

	/**
	 * 在子线程中发送多消息分享
	 */
	private void shareWeiboAsync(ShareContent share) {
		// A plain new thread runs WeiboShareTask, which may download the web icon before sending.
		new Thread(new WeiboShareTask(this, share)).start();
	}

	private void shareWeiboSync(ShareContent share) {
		com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
		// Only one of these two objects is set, because getShareType returns one value.
		if (share.getShareType() == ShareType.Image) {
			weiboMessage.Ph = createWeiboImageObject(share);
		}
		if (share.getShareType() == ShareType.WebPage) {
			weiboMessage.Ph = createWeiboWebpageObject(share);
		}
		com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
		// The transaction id is the current time in milliseconds as a string, so two requests in
		// the same millisecond get the same id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.Po = weiboMessage;
		weiboApi.a(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
        // Recycles the current share's thumbnail when the activity ends, even when the share is
        // still pending in another app.
        ShareUtil.release();
	}

}
