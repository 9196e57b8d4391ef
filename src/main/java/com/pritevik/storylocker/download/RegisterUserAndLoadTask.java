/*
 * Thread-pool task that registers the current user, requests pictures (optionally loading more)
 * and then tells the owner the request has finished. It does nothing at all when the user ID is
 * empty. Outside test mode the user is marked registered before any network call. The task passes
 * itself to the owner's calls, so they receive the object whose flag cancel sets.
 */
package com.pritevik.storylocker.download;

import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.network.threadpool.Task;

class RegisterUserAndLoadTask implements Task {
		final RequestNicePicturesFromInternetBase owner;
		final boolean loadMore;
		/**
		 * Set only by cancel; runTask does not read it, but the owner calls receive this task and
		 * can query isCanceled.
		 */
		private boolean canceled;
		RegisterUserAndLoadTask(RequestNicePicturesFromInternetBase ownerP, boolean loadP) {
			owner = ownerP;
			loadMore = loadP;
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
			owner.requestPictures(this, loadMore);
			owner.onRequestFinished();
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
