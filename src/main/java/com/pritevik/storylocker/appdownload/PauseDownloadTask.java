/*
 * Runnable that replays pauseDownload for its URL once MediatorServiceConnection reports the
 * service connected.
 */
package com.pritevik.storylocker.appdownload;

class PauseDownloadTask implements Runnable {
	final AppDownloadMediator mMediator;
	final String mUrl;
	PauseDownloadTask(AppDownloadMediator mediator, String url) {
		mMediator = mediator;
		mUrl = url;
	}
	@Override
	public void run() {
		mMediator.pauseDownload(mUrl);
	}
}
