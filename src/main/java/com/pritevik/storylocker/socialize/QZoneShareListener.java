/*
 * Forwards QZone share results to the activity's shareCallback, turning cancel, error and
 * completion into the matching ShareCallback calls.
 */
package com.pritevik.storylocker.socialize;

import android.widget.Toast;

/**
 * qzone分享回调
 */
class QZoneShareListener implements com.tencent.tauth.b {

	final HelperActivity activity;

	QZoneShareListener(HelperActivity instance) {
		activity = instance;
	}

	@Override
	public void onCancel() {
		if (activity.shareCallback != null) {
			activity.shareCallback.onCancel();
		}
	}

	@Override
	public void a(com.tencent.tauth.d arg0) {
		if (activity.shareCallback != null) {
			if (arg0 != null) {
				String msg = String.format("msg : %s, detail : %s", arg0.Ck, arg0.VF);
				activity.shareCallback.onError(new ShareError(arg0.errorCode, msg));
			}
		}
		// Error code -15 also shows the error text in a toast and finishes the activity.
		if (arg0.errorCode == -15) {
			Toast.makeText(activity.getApplicationContext(), arg0.Ck, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	@Override
	public void o(Object arg0) {
		if (activity.shareCallback != null) {
			// Reports success only for a response whose text equals {"ret":0} exactly; everything
			// else gives onComplete(false).
			boolean success = "{\"ret\":0}".equals(arg0.toString());
			activity.shareCallback.onComplete(success);
		}
	}

}
