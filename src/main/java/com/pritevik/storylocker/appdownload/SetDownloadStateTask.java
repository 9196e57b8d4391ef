/*
 * Keeps a state code and app so that setDownloadState can be replayed once the service connects
 * and mBound is true.
 */
package com.pritevik.storylocker.appdownload;

import com.pritevik.storylocker.entity.DetailOpenApp;

class SetDownloadStateTask implements Runnable {
	final AppDownloadMediator mMediator;
	final DetailOpenApp mApp;
	final int mState;
	SetDownloadStateTask(AppDownloadMediator mediator, int state, DetailOpenApp app) {
		mMediator = mediator;
		mState = state;
		mApp = app;
	}
	@Override
	public void run() {
		mMediator.setDownloadState(mState, mApp);
	}
}
