/*
 * Deletes one app's cached APK on its own thread, so the file removal does not block the caller;
 * AppDownloadMediator.notifyAppChanged starts it.
 */
package com.pritevik.storylocker.appdownload;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.FileUtils;

import java.io.File;

class ApkDeleteThread extends Thread {
	final AppDownloadMediator mMediator;
	final DetailOpenApp mApp;
	ApkDeleteThread(AppDownloadMediator mediator, DetailOpenApp obj) {
		mMediator = mediator;
		mApp = obj;
	}
	@Override
	public void run() {
		String url = mApp.getUrl();
		String fileNamePreffix = StoreManager.sanitizeFileName(url);
		String apkPath = StoryConstants.getDownloadAppCache()
					+ fileNamePreffix;
		File fileDirectory = new File(apkPath);
		// The path is built the same way as in installDownloadedApk; a directory at that path is
		// left alone, and a missing path still goes to delete.
		if (!fileDirectory.isDirectory()) {
			FileUtils.delete(apkPath);
	    }
	}
}
