/*
 * Runnable queued by pauseAllDownloads while unbound, which reruns it once the service connects.
 */
package com.pritevik.storylocker.appdownload;

class PauseAllDownloadsTask implements Runnable {
	final AppDownloadMediator mMediator;
	PauseAllDownloadsTask(AppDownloadMediator mediator) {
		mMediator = mediator;
	}
	@Override
	public void run() {
		mMediator.pauseAllDownloads();
	}
}
