/*
 * Sets the app bar's icon view to its cached bitmap when message 3 arrives and ignores all other
 * messages.
 */
package com.pritevik.storylocker.details;

import android.os.Handler;
import android.os.Message;

class BarImageHandler extends Handler {
	final DetailDownloadAppBar appBar;

	BarImageHandler(DetailDownloadAppBar appBar) {
		this.appBar = appBar;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3 :
				if (appBar.iconBitmap != null)
					appBar.appIcon.setImageBitmap(appBar.iconBitmap);
				break;
		}
	}
}
