/*
 * Thread-pool task that registers the current user and then requests pictures for a given set of
 * IDs. It stops early when the user ID is empty, and outside test mode it marks the user
 * registered first. Unlike the load task, it does not call onRequestFinished.
 */
package com.pritevik.storylocker.download;

import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.network.threadpool.Task;

class RegisterUserTask  implements Task {
		final RequestNicePicturesFromInternetBase owner;
		/**
		 * Forwarded unchanged to requestPicturesByIds.
		 */
		final String[] ids;
		private boolean canceled;
		RegisterUserTask(RequestNicePicturesFromInternetBase ownerP, String[] idsP) {
			owner = ownerP;
			ids = idsP;
			canceled = false;
		}

		@Override
		public void runTask() {
			String custId = owner.getUserId();
			DebugLogUtil.d("RequestNicePicturesFromInternet",
					"registerData userID:" + custId);
			if (TextUtils.isEmpty(custId)) {
				return;
			}
			if (!NetworkClient.getInstance(owner.mContext)
					.isTestMode()) {
				owner.markUserRegistered(owner.mContext, true);
			}
			
			owner.registerUser(this);
			owner.requestPicturesByIds(this, ids);
		}
		
		@Override
		public void cancel() {
			canceled = true;
			DebugLogUtil.d("RequestNicePicturesFromInternet", "The job is canceled......" + hashCode());
		}

		@Override
		public boolean isCanceled() {
			return canceled;
		}
}
