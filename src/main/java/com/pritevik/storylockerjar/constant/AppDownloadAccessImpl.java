/*
 * Routes app-download callbacks to the lock screen. State changes update the captions view when
 * they concern the current wallpaper's app, while lookups and item updates go to the wallpaper
 * manager. The object is a singleton kept in the instance field it inherits.
 */
package com.pritevik.storylockerjar.constant;

import android.content.Context;

import com.pritevik.storylocker.appdownload.AppDownloadAccess;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.KeyguardWallpaperManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.settings.DetailActivity;
import com.torlarex.locker.util.KeyguardUtils;

public class AppDownloadAccessImpl extends AppDownloadAccess {

	/**
	 * Creates the object lazily under the class lock. If the inherited field already holds an
	 * instance, that one is returned unchanged.
	 */
	public synchronized static AppDownloadAccess getInstance2() {
		if (instance == null) {
			instance = new AppDownloadAccessImpl();
		}
		return instance;
	}

	private AppDownloadAccessImpl() {
	}

	@Override
	public void setAppState(int state, DetailOpenApp app) {

		KeyguardWallpaperManager mWallpaperManager = KeyguardViewHostManager
				.getInstance().getWallpaperManager();

		DetailOpenApp curApp = KeyguardUiController.getInstance()
				.getListWallpaper().getOpenApp();
		// Apps are matched by URL, so both the current app's URL and app must be non-null here.
		if (curApp != null && curApp.getUrl().equals(app.getUrl())) {
			KeyguardUiController.getInstance().getCaptionsView().onDownloadStateChanged(state);
		}
		// Only states 4 and 7 are also passed on to the wallpaper manager.
		if (state == 4 || state == 7) {
			mWallpaperManager.onOpenAppAction(state, app);
		}
	}

	@Override
	public DetailOpenApp getApp(String packageName) {
		return KeyguardViewHostManager.getInstance().getWallpaperManager()
				.findAppByPackageName(packageName);
	}

	@Override
	public void installApp(String path, Context context) {
		// Installs nothing; it only shows the path as a toast.
		KeyguardUtils.showToastText(path, context);
	}

	@Override
	public void dismissKeyguard() {
		DetailActivity detailActivity = DetailActivity.getInstance();
		if (detailActivity != null) {
			// The detail screen is told not to close on pause before the unlock scroll begins.
			detailActivity.setCloseOnPause(false);
		}
		KeyguardViewHostManager.getInstance().scrollToUnlock(500);
	}

	@Override
	public DetailOpenApp getAppInfo(String url) {
		return KeyguardViewHostManager.getInstance().getWallpaperManager()
				.findAppByUrl(url);
	}

	@Override
	public void updateAppInfo(int state, DetailOpenApp app) {
		KeyguardViewHostManager.getInstance().getWallpaperManager()
				.onAppItemAction(state, app);
	}

}
