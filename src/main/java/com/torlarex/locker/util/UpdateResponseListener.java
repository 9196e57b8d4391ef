/*
 * Receives the result of the forced check from autoCheckUpdate and closes the checking dialog. For
 * a found update, it shows the update dialog 500 ms later on the main thread.
 */
package com.torlarex.locker.util;

import android.content.Context;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.torlarex.locker.R;

final class UpdateResponseListener implements UmengUpdateListener {
	final Context context;

	UpdateResponseListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		// isUpdating is cleared for statuses 1 to 4, while status 0 leaves it set and unknown
		// values change nothing. Statuses 1 and 3 also show a toast.
		switch (updateStatus) {
		case 0: // has update
			KeyguardUtils.dismissCheckingDialog();
			Runnable r = new UpdateDialogTask(this, updateInfo);
			KeyguardUtils.mHandler.postDelayed(r, 500);
			break;
		case 1: // has no update
			KeyguardUtils.dismissCheckingDialog();
			if (context != null) {
				KeyguardUtils.showToast(R.string.no_update, context);
			}
			KeyguardUtils.isUpdating = false;
			break;
		case 2:
			KeyguardUtils.isUpdating = false;
			KeyguardUtils.dismissCheckingDialog();
			break;
		case 3:
			KeyguardUtils.dismissCheckingDialog();
			if (context != null) {
				KeyguardUtils.showToast(R.string.no_netWork, context);
			}
			KeyguardUtils.isUpdating = false;
			break;
		case 4:
			KeyguardUtils.dismissCheckingDialog();
			KeyguardUtils.isUpdating = false;
			break;
		default:
			break;
		}
	}
}
