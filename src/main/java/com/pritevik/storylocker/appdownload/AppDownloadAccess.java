package com.pritevik.storylocker.appdownload;

import android.content.Context;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * Bridge from the download service to the lock screen that shows the apps. The lock screen's
 * implementation, storylockerjar.constant.AppDownloadAccessImpl, is found by name the first time
 * it is asked for, as StoryConstants finds ConstantJar.
 */
public abstract class AppDownloadAccess {

	protected static AppDownloadAccess instance;

	/**
	 * Null when the implementation is not in the program.
	 */
	public static AppDownloadAccess getInstance() {
		if (instance == null) {
			try {
				Class.forName("com.pritevik.storylockerjar.constant.AppDownloadAccessImpl")
						.getMethod("getInstance2").invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public abstract void setAppState(int state, DetailOpenApp app);

	public abstract DetailOpenApp getApp(String packageName);

	public abstract void installApp(String text, Context context);

	public abstract void dismissKeyguard();

	public abstract DetailOpenApp getAppInfo(String url);

	public abstract void updateAppInfo(int state, DetailOpenApp app);
}
