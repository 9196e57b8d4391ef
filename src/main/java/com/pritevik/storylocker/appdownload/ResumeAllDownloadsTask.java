/*
 * Runnable queued by resumeAllDownloads while unbound; it calls that method again after
 * connection.
 */
package com.pritevik.storylocker.appdownload;

class ResumeAllDownloadsTask implements Runnable {
	final AppDownloadMediator mMediator;
	ResumeAllDownloadsTask(AppDownloadMediator mediator) {
		mMediator = mediator;
	}
	@Override
	public void run() {
		mMediator.resumeAllDownloads();
	}
}
