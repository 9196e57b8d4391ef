/*
 * Runnable holding a URL so that resumeDownload can be replayed after the service binds.
 */
package com.pritevik.storylocker.appdownload;

class ResumeDownloadTask implements Runnable {
	final AppDownloadMediator mMediator;
	final String mUrl;
	ResumeDownloadTask(AppDownloadMediator mediator, String url) {
		mMediator = mediator;
		mUrl = url;
	}
	@Override
	public void run() {
		mMediator.resumeDownload(mUrl);
	}
}
