/*
 * Background thread that asks isNewUser only when data has not yet been requested, then starts a
 * request with download type NONE.
 */
package com.pritevik.storylocker.download;

class NetworkCheckThread extends Thread {
	final RequestNicePicturesFromInternetBase owner;

	NetworkCheckThread(RequestNicePicturesFromInternetBase ownerP) {
		owner = ownerP;
	}

	@Override
	public void run() {
		boolean isNewbie = !owner.isDataRequested(owner.mContext) ? owner
				.isNewUser(owner.mContext) : false;
		owner.startRequest(RequestNicePicturesFromInternetBase.DownloadType.NONE, isNewbie);
	}
}
