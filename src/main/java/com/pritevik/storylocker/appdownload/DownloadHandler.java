package com.pritevik.storylocker.appdownload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * Adds a notification on the main thread once its icon is loaded; msg.arg1 is the state.
 */
class DownloadHandler extends Handler {
	static final int MSG_ADD = 1;

	final DownloadNotificationManager mManager;

	DownloadHandler(DownloadNotificationManager manager, Looper looper) {
		super(looper);
		mManager = manager;
	}

	static class IconResult {
		final DetailOpenApp app;
		final Bitmap icon;

		IconResult(DetailOpenApp app, Bitmap icon) {
			this.app = app;
			this.icon = icon;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_ADD) {
			IconResult result = (IconResult) msg.obj;
			// The other icon thread may have added it first: downloading (2) is newer than
			// waiting (1), and any later state stays.
			DownloadNotificationManager.NotificationEntry entry = mManager.notifications.get(result.app.getUrl());
			if (entry != null) {
				if (entry.getState() < msg.arg1) {
					mManager.updateState(result.app, msg.arg1);
				}
			} else {
				mManager.addNotification(result.app, result.icon, msg.arg1);
			}
		}
	}
}
