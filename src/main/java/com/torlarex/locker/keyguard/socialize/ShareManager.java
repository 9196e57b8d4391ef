/*
 * Runs the share flow. showChooser loads the targets whose packages are installed, renders the
 * current wallpaper with its captions to a timestamped JPEG in the socialize cache, and shows the
 * panel. shareTo then records the chosen target and builds ShareContent from the target's
 * wallpaper, extra detail and the saved image path before handing it to ShareLauncher. getCallback
 * binds a result handler to that recorded target; on every outcome it empties the cache, and on
 * success it may reset the keyguard and log stats. The panel, image path, current target and share
 * bitmap all live in static fields, so only one share is tracked at a time.
 */
package com.torlarex.locker.keyguard.socialize;

import com.pritevik.storylocker.socialize.ShareError;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.entity.ContentDetail;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.util.BitmapUtils;
import com.pritevik.storylocker.util.FileUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.facebook.FacebookShareActivity;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.keyguard.view.CaptionsView;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.UrlParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享管理类：初始化分享项目、显示分享面板并分发分享
 *
 */
public class ShareManager {
	/**
	 * Built once per process. Both package names of one platform point to the same target
	 * instance.
	 */
	private static HashMap<String, ShareTarget[]> targetsByPackage = new HashMap();
	/**
	 * Rebuilt on every loadShareTargets call, in the order getInstalledPackages returns, not by
	 * id.
	 */
	private static List<ShareTarget> availableTargets = new ArrayList();
	private static ShareChooserDialog chooserDialog;
    /**
     * Holds the last composite written by saveShareImage, or null if the wallpaper could not be
     * rendered.
     */
    private static String shareImagePath;

	/**
	 * ChooserDismissListener recycles this and sets it to null; cancelShare recycles it too.
	 */
	static Bitmap shareBitmap = null;
	/**
	 * Set by shareTo and read later by onShareFinished, getCallback and logShareResult.
	 */
	private static ShareTarget currentTarget;
	private static ShareCallback callback;

	/**
	 * 显示分享面板
	 * @param context 上下文
	 * @param type 分享项目类型【分享图片\分享链接】
	 * @param onShareItemSelectedListener 分享项选择监听器（用来监听选择了哪个分享项目 事件）
	 */
	public static ShareChooserDialog showChooser(Context context, ShareType type, OnShareItemSelectedListener onShareItemSelectedListener) {
		ShareChooserDialog shareChooserDialog = null;
		ShareManager.loadShareTargets(context);
		// With no matching app installed, only a toast is shown and null is returned.
		if(!ShareManager.availableTargets.isEmpty()) {
			// The image is written before the panel opens, so the file exists when a target is
			// picked.
			saveShareImage(context);
            ShareLauncher.initWeiboSdk(context);
            // Closes any earlier panel before the static reference is replaced.
            dismissChooserDialog();
			chooserDialog = new ShareChooserDialog(context, R.style.Dialog);
			chooserDialog.setShareItems(availableTargets);
			// Only image shares get the system-alert window type; web-page panels keep the
			// dialog's default.
			if(type == ShareType.Image) {
				chooserDialog.setWindowLayoutType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			chooserDialog.show();
			chooserDialog.setShareCallback(onShareItemSelectedListener);
			chooserDialog.setDismissListener(new ChooserDismissListener());
			shareChooserDialog = chooserDialog;
		} else {
			KeyguardUtils.showToast(R.string.share_none, context);
		}

		return shareChooserDialog;
	}

	public static void dismissChooserDialog() {
		try {
	         // The reference is cleared only when the panel was showing; a hidden panel stays
	         // referenced until it is replaced.
	         if(ShareManager.chooserDialog!= null && ShareManager.chooserDialog.isShowing()) {
	            ShareManager.chooserDialog.dismiss();
	            ShareManager.chooserDialog = null;
	         }
		} catch(Exception e) {
         	AppDebugLogger.error("share", "dismissChooserDialog -> e = " + e);
		}

   }
	
	/**
	 * Runs the save synchronously on the caller's thread, and the composite is recycled once
	 * written. The file name is the cache path string with the current millisecond count appended,
	 * with no separator added here.
	 */
	public static void saveShareImage(Context context) {
		AppDebugLogger.debug("share", "notifySaveShareImage");
		Bitmap wallpaperBitmap = loadWallpaperBitmap(context);
		
		if(wallpaperBitmap != null) {
			StringBuffer shareImageBuffer = new StringBuffer(StoryConstants.getSocializeCache());
			shareImageBuffer.append(System.currentTimeMillis());
			shareImagePath = shareImageBuffer.toString();
			new SaveBitmapTask(shareImagePath, wallpaperBitmap, true).run();
	      } else {
	         shareImagePath = null;
	      }
	}
	
	/**
	 * Starts a new thread on each call. The bitmap must stay valid until that thread has written
	 * it.
	 */
	public static void saveBitmapAsync(Context context, Bitmap bitmap, String path, boolean recycleAfterSave) {
		SaveBitmapTask saveBitmapTask = new SaveBitmapTask(path, bitmap, recycleAfterSave);
		new Thread(saveBitmapTask).start();
	}

	/**
	 * Call this after shareTo; otherwise currentTarget is null, and the callback's methods
	 * dereference their target.
	 */
	public static ShareCallback getCallback(Context context) {
		// Bound to the target of the share in progress, so each result counts for the platform
		// that was picked.
		callback = new ShareManager.DefaultShareCallback(context, currentTarget);

		return callback;
	}

	/**
	 * 加载社交列表
	 * @param context 本类上下文
	 */
	public static void loadShareTargets(Context context) {
		// Only the map is cached. The available list below is recomputed each time, so newly
		// installed or removed apps are picked up.
		if(targetsByPackage.isEmpty()) {
			ShareTarget qqTarget = new ShareTarget(0, R.string.share_title_qq, R.drawable.share_icon_qq);
			ShareTarget qzoneTarget = new ShareTarget(1, R.string.share_title_qzone, R.drawable.share_icon_qzone);
			ShareTarget weiboTarget = new ShareTarget(2, R.string.share_title_weibo, R.drawable.share_icon_weibo);
			ShareTarget momentsTarget = new ShareTarget(3, R.string.share_title_moments, R.drawable.share_icon_moments);
			ShareTarget wechatTarget = new ShareTarget(4, R.string.share_title_wechat, R.drawable.share_icon_wechat);
			ShareTarget facebookTarget = new ShareTarget(5, R.string.share_title_facebook, R.drawable.share_icon_facebook);
			targetsByPackage.put("com.tencent.mobileqq", new ShareTarget[]{qqTarget, qzoneTarget});
			targetsByPackage.put("com.tencent.mm", new ShareTarget[]{momentsTarget, wechatTarget});
			targetsByPackage.put("com.sina.weibo", new ShareTarget[]{weiboTarget});
			targetsByPackage.put("com.sina.weibog3", new ShareTarget[]{weiboTarget});
			targetsByPackage.put("com.facebook.katana", new ShareTarget[]{facebookTarget});
		}
		List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
		availableTargets.clear();
		for (PackageInfo packageInfo : installedPackages) {
			String packageName = packageInfo.packageName;
			if(targetsByPackage.containsKey(packageName)) {
				for (ShareTarget target : targetsByPackage.get(packageName)) {
					// ShareTarget does not override equals, so this compares identity. With both
					// Weibo packages installed, the shared instance is added once.
					if(!availableTargets.contains(target)) {
						availableTargets.add(target);
					}
				}
			}
		}
	}

	/**
	 * Ids follow loadShareTargets. An unknown id only updates currentTarget.
	 */
	public static void shareTo(Context context, ShareTarget target) {
		currentTarget = target;
		switch (target.getId()) {
			case 0:
				shareToQQ(context, target);
				break;
			case 1:
				shareToQzone(context, target);
				break;
			case 2:
				shareToWeibo(context, target);
				break;
			case 3:
				shareByType(context, target, ShareChannel.MOMENTS);
				break;
			case 4:
				shareByType(context, target, ShareChannel.WECHAT);
				break;
			case 5:
				shareToFacebook(context, target);
		}

	}

	public static void shareToQQ(Context context, ShareTarget target) {
		ShareLauncher.shareDefault(context, buildShareContent(context, target, ShareChannel.QQ));
	}

	public static void shareToQzone(Context context, ShareTarget target) {
		ShareLauncher.shareDefault(context, buildShareContent(context, target, ShareChannel.Qzone));
	}

	public static void onShareFinished() {
		// Only image shares reset the keyguard when a share finishes.
		if(currentTarget != null && currentTarget.getShareType() == ShareType.Image) {
			resetKeyguardState();
		}
	}
	
	private static void resetKeyguardState() {
		KeyguardViewHostManager keyguardViewHostManager = KeyguardViewHostManager.getInstance();
		// The host is hidden only while the keyguard reports it cannot be unlocked.
		if(keyguardViewHostManager != null && !keyguardViewHostManager.isUnlockable()) {
			keyguardViewHostManager.setHostShown(false);
		}
	}

	/**
	 * The target's share type must be set, because a switch on a null enum throws
	 * NullPointerException.
	 */
	private static void shareByType(Context context, ShareTarget target, ShareChannel channel) {
		switch (target.getShareType()) {
			case Image:
				shareImageTo(context, target, channel);
				break;
		    case WebPage:
		        shareWebPageTo(context, target, channel);
		        break;
		}
	}

	/**
	 * Carries only the image path and id. Unlike buildShareContent, it sets no titles, text or
	 * link.
	 */
	public static void shareImageTo(Context context, ShareTarget target, ShareChannel channel) {
		ShareContent shareContent = new ShareContent(channel, target.getShareType());
		// Uses the path from the latest saveShareImage call, which may be null.
		shareContent.setImageLocalUrl(shareImagePath);
		shareContent.setShareId(target.getId());
		ShareLauncher.shareDefault(context, shareContent);
	}

	public static void shareWebPageTo(Context context, ShareTarget target, ShareChannel channel) {
		ShareLauncher.shareDefault(context, buildShareContent(context, target, channel));
	}

	public static void shareToWeibo(Context context, ShareTarget target) {
		ShareLauncher.shareDefault(context, buildShareContent(context, target, ShareChannel.WEIBO));
	}

	/**
	 * Needs the target's wallpaper and caption set. With extra detail, the web text is the detail
	 * info, or the caption when the info is empty; without detail, the title is a single space and
	 * the text is the caption. The caption link gets share parameters added by UrlParams.
	 */
	private static ShareContent buildShareContent(Context context, ShareTarget target, ShareChannel channel) {
		Wallpaper wallpaper = target.getWallpaper();
		ShareContent shareContent = new ShareContent(channel, target.getShareType());
		shareContent.setImageTitle(wallpaper.getImgName());
		shareContent.setImageContent(wallpaper.getCaption().getContent());
		shareContent.setShareId(target.getId());
		ContentDetail detail = target.getExtraInfo();
		if(detail != null) {
			shareContent.setWebPageTitle(detail.getTitle());
			if(!TextUtils.isEmpty(detail.getInfo())) {
				shareContent.setWebPageContent(detail.getInfo());
			} else {
				shareContent.setWebPageContent(wallpaper.getCaption().getContent());
			}

			shareContent.setWebPageIconUrl(detail.getIconUrl());
		} else {
			shareContent.setWebPageTitle(" ");
			shareContent.setWebPageContent(wallpaper.getCaption().getContent());
		}

		shareContent.setImageLocalUrl(shareImagePath);
      String url = wallpaper.getCaption().getLink();
      AppDebugLogger.debug("share", String.format("getShareContent Link : %s", new Object[]{url}));
      url = UrlParams.addShareParams(url);
      AppDebugLogger.debug("share", String.format("getShareContent targetUrl : %s", new Object[]{url}));
      shareContent.setTargetUrl(url);
		return shareContent;
	}


	/**
	 * Reports the events and opens FacebookShareActivity directly; no ShareContent or image path
	 * is passed.
	 */
	private static void shareToFacebook(Context context, ShareTarget target) {
		EventReporter.reportWallpaper(context, "menu_share");
		com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context,KeyguardUiController.getInstance().getCurrentWallpaper(), 12);
		Intent intent = new Intent(context, FacebookShareActivity.class);
		intent.addFlags(268435456);
		context.startActivity(intent);
	}

	/**
	 * With captions, it stretches the loaded wallpaper to the full screen size, ignoring aspect
	 * ratio, and draws a snapshot of the captions view along the bottom edge. On a 1080x1920
	 * screen with a 300-pixel captions view, the snapshot's top sits at y=1620. The source is then
	 * recycled and the new ARGB_8888 bitmap returned. A null load throws at getWidth, and
	 * loadWallpaperBitmap turns that into a null result.
	 */
	public static Bitmap createShareBitmap(Context context, String bitmapKey, boolean withCaptions) {
		Bitmap bitmap = StoreHelper.loadWallpaperBitmap(context, bitmapKey, (BitmapItem)null);
		if(withCaptions) {
			int screenWidth = DisplayUtils.getScreenWidth(context);
			int screenHeight = DisplayUtils.getScreenHeight(context);
			Bitmap result = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, screenWidth, screenHeight), (Paint)null);
			if(withCaptions) {
				CaptionsView captionsView = KeyguardUiController.getInstance().getCaptionsView();
				Bitmap captionsBitmap = captureView(captionsView);
				canvas.drawBitmap(captionsBitmap, 0.0F, (float)(screenHeight - captionsView.getHeight()), (Paint)null);
				// Turns off the drawing cache that captureView enabled.
				captionsView.setDrawingCacheEnabled(false);
				BitmapUtils.recycleBitmap(captionsBitmap);
			}

			BitmapUtils.recycleBitmap(bitmap);
		   bitmap = result;
		}

		return bitmap;
	}

	/**
	 * A wallpaper of type 1, or with source type 1, 3 or 5, is loaded by its URL with "_thumbnail"
	 * appended, so "u" becomes "u_thumbnail". Any other wallpaper uses the plain URL.
	 */
	private static Bitmap loadWallpaperBitmap(Context context) {
		Wallpaper wallpaper = KeyguardUiController.getInstance().getCurrentWallpaper();
		int imgSource = wallpaper.getSourceType();
		String imgUrl = wallpaper.getImgUrl();
		String bitmapKey;
		if(wallpaper.getType() != 1 && imgSource != 3 && imgSource != 1 && imgSource != 5) {
			bitmapKey = imgUrl;
		} else {
			bitmapKey = imgUrl + "_thumbnail";
		}

		Bitmap bitmap = null;
		try {
			bitmap = createShareBitmap(context, bitmapKey, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Returns the view's drawing cache itself rather than a copy. The caller turns the cache off
	 * after drawing it.
	 */
	private static Bitmap captureView(ViewGroup viewGroup) {
		viewGroup.setDrawingCacheEnabled(true);
		viewGroup.buildDrawingCache();
		Bitmap bitmap = viewGroup.getDrawingCache();
		return bitmap;
	}
	
	/**
	 * Deletes each entry inside the cache directory and leaves the directory itself in place.
	 */
	public static void clearSharedFiles() {
		File cacheDir = new File(StoryConstants.getSocializeCache());
		if(cacheDir.exists() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			int count = files.length;

			for(int index = 0; index < count; ++index) {
				File file = files[index];
				FileUtils.delete(file.getAbsolutePath());
			}
		}

	}
	
	/**
	 * 取消分享
	 */
	public static void cancelShare() {
		// Does nothing unless the panel is showing.
		if(chooserDialog != null && chooserDialog.isShowing()) {
			chooserDialog.dismiss();
			clearSharedFiles();
			BitmapUtils.recycleBitmap(shareBitmap);
		}
	}
	
	/**
	 * Uses its bound target, not the shareId argument, for every decision. All three outcomes
	 * empty the cache directory.
	 */
	private static class DefaultShareCallback implements ShareCallback {
		private Context mAppContext;
		private ShareTarget target;
		
		public DefaultShareCallback(Context appContext, ShareTarget target) {
			this.mAppContext = appContext;
			this.target = target;
		}
		
		@Override
     public void onSuccess(int shareId, boolean resetKeyguard) {
        if(resetKeyguard && this.target.getShareType() == ShareType.Image) {
           ShareManager.resetKeyguardState();
        }
        ShareManager.clearSharedFiles();
        // Id 2 is the target created with the Weibo title in loadShareTargets.
        if(this.target.getId() == 2) {
           KeyguardUtils.showToast(R.string.share_code_success, this.mAppContext);
        }

        // The success loggers cover ids 0 to 2 only; ids 3 and 4 are logged through logShareResult
        // instead.
        switch(this.target.getShareType()) {
        case Image:
           ShareManager.logImageShareSuccess(mAppContext, this.target.getId());
           break;
        case WebPage:
           ShareManager.logWebPageShareSuccess(mAppContext, this.target.getId());
        }

     }

     @Override
     public void onCancel(int shareId) {
        ShareManager.clearSharedFiles();
        KeyguardUtils.showToast(R.string.share_code_cancel, this.mAppContext);
     }

     @Override
     public void onError(int shareId, ShareError errorMsg) {
        ShareManager.clearSharedFiles();
     }
		
	}
	
	/**
	 * Covers ids 0 to 4; id 5 is not logged here.
	 */
	public static void logImageShareStart(Context context, int id) {
      switch(id) {
      case 0:
         WallpaperStats.reportShareImageQq(context);
         break;
      case 1:
         WallpaperStats.reportShareImageQzone(context);
         break;
      case 2:
         WallpaperStats.reportShareImageWeibo(context);
         break;
      case 3:
         WallpaperStats.reportShareImageMoments(context);
         break;
      case 4:
         WallpaperStats.reportShareImageWx(context);
      }

   }

   public static void logWebPageShareStart(Context context, int id) {
      switch(id) {
      case 0:
         WallpaperStats.reportShareWebpageQq(context);
         break;
      case 1:
         WallpaperStats.reportShareWebpageQzone(context);
         break;
      case 2:
         WallpaperStats.reportShareWebpageWeibo(context);
         break;
      case 3:
         WallpaperStats.reportShareWebpageMoments(context);
         break;
      case 4:
         WallpaperStats.reportShareWebpageWx(context);
      }

   }

   public static void logImageShareSuccess(Context context, int id) {
      switch(id) {
      case 0:
         WallpaperStats.reportShareImageQqOk(context);
         break;
      case 1:
         WallpaperStats.reportShareImageQzoneOk(context);
         break;
      case 2:
         WallpaperStats.reportShareImageWeiboOk(context);
      }

   }

   public static void logWebPageShareSuccess(Context context, int id) {
      switch(id) {
      case 0:
         WallpaperStats.reportShareWebpageQqOk(context);
         break;
      case 1:
         WallpaperStats.reportShareWebpageQzoneOk(context);
         break;
      case 2:
         WallpaperStats.reportShareWebpageWeiboOk(context);
      }

   }

   /**
    * Reads currentTarget, so it reflects the most recent shareTo call. Only ids 3 and 4 are
    * handled, split by share type.
    */
   public static void logShareResult(Context context) {
      ShareTarget target = currentTarget;
      if(target != null) {
         switch(target.getId()) {
         case 3:
            if(target.getShareType() == ShareType.Image) {
               WallpaperStats.reportShareImageMomentsOk(context);
            }

            if(target.getShareType() == ShareType.WebPage) {
               WallpaperStats.reportShareWebpageMomentsOk(context);
            }
            break;
         case 4:
            if(target.getShareType() == ShareType.Image) {
               WallpaperStats.reportShareImageWxOk(context);
            }

            if(target.getShareType() == ShareType.WebPage) {
               WallpaperStats.reportShareWebpageWxOk(context);
            }
         }
      }

   }
}
