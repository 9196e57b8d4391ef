/*
 * Intercepts each link the ad page navigates to. It logs the link with ActionTracker, may open it
 * or a rule's launch action through an intent sent by the engine manager, then tears the overlay
 * down. It reads and clears the static state that ExtraCommandUtil.commonCommand set up (context,
 * engine manager, tag, rule, layout and WebView), so it must only run after that call. Both
 * branches end the same way: remove the layout, call unlock2, destroy the WebView and return true
 * so the WebView does not handle the URL itself.
 */
package com.quadetia.appmain.extracommand;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadetia.ads.ActionTracker;
import com.quadetia.ads.model.stats.StatsEvent;

import java.util.List;

final class AdWebViewClient extends WebViewClient {
	@Override
	public final synchronized boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		if (url.contains("http://s.click.taobao.com/")) {
			ActionTracker.getInstance().track(
					new StatsEvent(ExtraCommandUtil.mTag,
							"Click Taobao Hongbao"));

			// For the hard-coded click host, a VIEW intent is sent only when no installed package
			// matching the prefix passes the version test. A matching app is only logged as
			// launched, and no intent is sent.
			boolean enable = false;
			List<PackageInfo> list = ExtraCommandUtil.mContext.getPackageManager().getInstalledPackages(0);
			for (PackageInfo pckInfo : list) {
				if (pckInfo.packageName.contains("com.taobao")) {
					
					String v1, v2, v3;
					// Splits versionName as major.minor.patch, e.g. "5.4.2" into 5, 4 and 2, with
					// patch taking everything after the second dot; the first matching package
					// ends the search whether or not parsing succeeds.
					v1 = pckInfo.versionName.substring(0, pckInfo.versionName.indexOf("."));
					String rest = pckInfo.versionName.substring(pckInfo.versionName.indexOf(".") + 1);
					v2 = rest.substring(0, rest.indexOf("."));
					v3 = rest.substring(rest.indexOf(".") + 1);
					try {
						int version1 = Integer.parseInt(v1);
						int version2 = Integer.parseInt(v2);
						int version3 = Integer.parseInt(v3);

						// Accepts any version from 5.4 upward, e.g. 5.3.9 fails while 5.4.0 and
						// 6.0.1 pass.
						if (version1 > 5 ||
								(version1 == 5 && version2 > 4) ||
								(version1 == 5 && version2 == 4 && version3 >= 0)) {
							enable = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			if (enable) {
				ActionTracker.getInstance().track(
						new StatsEvent(ExtraCommandUtil.mTag,
								"Launch Taobao apk"));
			} else {
				ActionTracker.getInstance().track(
						new StatsEvent(ExtraCommandUtil.mTag,
								"Launch Taobao web"));
				Intent taobao = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				taobao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ExtraCommandUtil.mEM.startIntent(taobao);
			}

			// The overlay leaves its parent before the WebView is destroyed, and the static
			// reference is cleared so that commonCommand starts fresh.
			removeAdLayout();
			ExtraCommandUtil.mEM.unlock2();
			ExtraCommandUtil.mWebView.destroy();
			ExtraCommandUtil.mWebView=null;
			return true;
		} else {
			// Other URLs are logged with the "ad," prefix; a URL containing androidCode gets one
			// extra event and no intent.
			ActionTracker.getInstance().track(
					new StatsEvent(ExtraCommandUtil.mTag, "ad," + url));
			if (url.contains("androidCode") ) {
				ActionTracker.getInstance().track(
						new StatsEvent(ExtraCommandUtil.mTag, "ad," + url
								+ ",androidCode"));
			} else if (ExtraCommandUtil.mRule != null && ExtraCommandUtil.mRule.getPackageName() != null &&
					!"".equals(ExtraCommandUtil.mRule.getPackageName()) && ExtraCommandUtil.mRule.getLaunchAction() != null &&
					!"".equals(ExtraCommandUtil.mRule.getLaunchAction())) {
				// When the rule names both a package and a launch action, an installed package
				// containing that name with versionCode at least the rule's minimum gets an intent
				// for the launch action. Otherwise the URL is opened through a VIEW intent.
				boolean install = false;
				List<PackageInfo> list = ExtraCommandUtil.mContext.getPackageManager().getInstalledPackages(0);
				for (PackageInfo pckInfo : list) {
					if (pckInfo.packageName.contains(ExtraCommandUtil.mRule.getPackageName())) {
						if (pckInfo.versionCode >= ExtraCommandUtil.mRule.getMinVersionCode()) {
							install = true;
						}
						break;
					}
				}
				if (install) {
					ActionTracker.getInstance().track(
							new StatsEvent(ExtraCommandUtil.mTag, "ad,"+url+",launch Apk"));
					Intent taobao = new Intent(ExtraCommandUtil.mRule.getLaunchAction());
					taobao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ExtraCommandUtil.mEM.startIntent(taobao);
				} else {
					ActionTracker.getInstance().track(
							new StatsEvent(ExtraCommandUtil.mTag, "ad,"+url+",launch web"));
					Intent taobao = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					taobao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ExtraCommandUtil.mEM.startIntent(taobao);
				}
			} else {
				ActionTracker.getInstance().track(
						new StatsEvent(ExtraCommandUtil.mTag, "ad,"+url+",launch web"));
				Intent taobao = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				taobao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ExtraCommandUtil.mEM.startIntent(taobao);
			}
			removeAdLayout();
			ExtraCommandUtil.mEM.unlock2();
			ExtraCommandUtil.mWebView.destroy();
			ExtraCommandUtil.mWebView=null;
			return true;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, final String url) {
		super.onPageFinished(view, url);
	}

	/**
	 * Detaches the shared overlay from whatever ViewGroup holds it; a layout with no parent is
	 * left alone.
	 */
	private static void removeAdLayout() {
		ViewParent parent = ExtraCommandUtil.mLayout.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(ExtraCommandUtil.mLayout);
		}
	}
}
