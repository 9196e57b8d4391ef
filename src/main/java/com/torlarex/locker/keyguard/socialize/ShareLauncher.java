/*
 * Launches a platform share by storing the content and callback in static fields and then starting
 * HelperActivity in a new task. Each launch carries a share_to code and the pending content.
 * Wechat and moments channels branch again on the share type, while the others map straight to one
 * code. Because the state is static, each shareWith call replaces the content of the previous one.
 * The class also holds bitmap helpers that shrink an image by sampling or turn it into JPEG bytes.
 */
package com.torlarex.locker.keyguard.socialize;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pritevik.storylocker.socialize.ShareUtil;
import com.pritevik.storylocker.util.BitmapUtils;

import java.io.ByteArrayOutputStream;

/**
 * 启动器 启动分享到QQ的界面、微信界面、微博界面
 *
 */
public class ShareLauncher {
	/**
	 * The launch methods read this field rather than their content parameter, so setPendingContent
	 * must run before any of them.
	 */
	private static ShareContent pendingContent;
	private static ShareCallback callback;

	/**
	 * 初始化微博 SDK
	 */
	public static void initWeiboSdk(Context context){
		// Finishes any live HelperActivity before setting up the SDK handle. Any exception is
		// printed and swallowed, so a failure here does not stop the panel from opening.
		try {
			HelperActivity.finishInstance();
			com.sina.weibo.sdk.api.a.g weiboApi = com.sina.weibo.sdk.api.a.p.S(context, "YOUR_WEIBO_APP_KEY");
			if(weiboApi.qj()){
				weiboApi.qm();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The channel decides the share_to code: 0 and 1 for the first two channels, 2 for WEIBO, and
	 * 3 or 4 by share type for WECHAT and MOMENTS.
	 */
	public static void shareWith(Context context, ShareContent content, ShareCallback shareCallback) {
		setPendingContent(content);
		setCallback(shareCallback);
		switch (content.getChannel()) {
			case QQ:
				launchQQShare(context);
				break;
			case Qzone:
				launchQzoneShare(context);
				break;
			case WECHAT:
				dispatchShare(context,content);
				break;
			case MOMENTS:
				dispatchShare(context,content);
				break;
			case WEIBO:
				launchWeiboShare(context);
				break;
		}

	}

	public static void shareDefault(Context context, ShareContent content) {
		// Passing a null callback also clears the callback stored by any earlier share.
		shareWith(context, content,(ShareCallback)null);
	}
	
	private static void launchWebPageShare(Context context, final ShareContent content) {
		Intent intent = new Intent(context, HelperActivity.class);
		intent.putExtra("share_to", 4);
		// NEW_TASK is required because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("share_content", pendingContent);
		context.startActivity(intent);
	}

	private static void launchImageShare(Context context, final ShareContent content) {
		Intent intent = new Intent(context, HelperActivity.class);
		intent.putExtra("share_to", 3);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("share_content", pendingContent);
		context.startActivity(intent);
	}

	private static void dispatchShare(Context context, final ShareContent shareBean) {
		switch (shareBean.getShareType()) {
			case Image:
				launchImageShare(context, shareBean);
				break;
			case WebPage:
				launchWebPageShare(context, shareBean);
				break;
		}

	}

	/**
	 * With null the result is just the current millisecond count; otherwise the count is appended
	 * directly, so "img" becomes "img" followed by the digits.
	 */
	public static String appendTimestamp(String extra) {
		return extra == null?String.valueOf(System.currentTimeMillis()):extra + System.currentTimeMillis();
	}
	
	
	private static void launchWeiboShare(Context context) {
		Intent intent = new Intent(context, HelperActivity.class);
		intent.putExtra("share_to", 2);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("share_content", pendingContent);
		context.startActivity(intent);
	}

	private static void launchQQShare(Context context) {
		Intent intent = new Intent(context, HelperActivity.class);
		intent.putExtra("share_to", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("share_content", pendingContent);
		context.startActivity(intent);
	}

	private static void launchQzoneShare(Context context) {
		Intent intent = new Intent(context, HelperActivity.class);
		intent.putExtra("share_to", 1);
		intent.putExtra("share_content", pendingContent);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void setPendingContent(ShareContent content) {
		pendingContent = content;
	}


	public static void recycleContentImage(ShareContent content) {
		if(content != null && content.getBitmap() != null) {
			Log.d("socialize", "recycle Image");
			content.getBitmap().recycle();
		}

	}

	public static void setCallback(ShareCallback shareCallback) {
		callback = shareCallback;
	}

	public static Bitmap downloadBitmap(String url) {
		return ShareUtil.downloadBitmap(url);
	}

	/**
	 * Bitmaps under 32 KiB come back unchanged. Larger ones are JPEG-encoded and decoded again
	 * with a power-of-two sample size picked from how many 32 KiB units they hold. For example, a
	 * 1080x1920 ARGB_8888 bitmap is 8100 KiB, giving a ratio of 253 and a sample size of 16. That
	 * decodes to about 68x120 pixels, close to 32 KiB.
	 */
	public static Bitmap downscaleBitmap(Bitmap bitmap, boolean shouldRecycle) {
		if(bitmap == null) {
         return null;
		} else {
			if(bitmap.getByteCount() / 1024L >= 32L) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] bytes = stream.toByteArray();
				// Integer division truncates, so 8100 KiB / 32 gives 253, not 253.125.
				int ratio = (int)(bitmap.getByteCount() / 1024L / 32L);
				int sampleSize = sampleSizeFor(ratio);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				Bitmap scaled = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				if(shouldRecycle) {
					// The source is recycled only after the scaled copy is decoded from the bytes,
					// which no longer depend on it.
					BitmapUtils.recycleBitmap(bitmap);
				}
				bitmap = scaled;
			}

			return bitmap;
		}
	}
	
	/**
	 * Sampling by n shrinks the pixel count by about n², so each step multiplies the threshold by
	 * 4 while the sample size doubles. Any ratio below 4, even 1, still halves each side.
	 */
	private static int sampleSizeFor(int ratio) {
		byte sampleSize;
		if(ratio < 4) {
			sampleSize = 2;
		} else if(ratio < 16) {
			sampleSize = 4;
		} else if(ratio < 64) {
			sampleSize = 8;
		} else if(ratio < 256) {
			sampleSize = 16;
		} else if(ratio < 1024) {
			sampleSize = 32;
		} else {
			sampleSize = 64;
		}

		return sampleSize;
	}

	/**
	 * The bitmap is compressed before it is recycled, so the returned bytes stay valid. With
	 * needRecycle, the caller's bitmap is unusable after the call.
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		if(needRecycle) {
			bitmap.recycle();
		}

		byte[] bytes = stream.toByteArray();

		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}
	
}
