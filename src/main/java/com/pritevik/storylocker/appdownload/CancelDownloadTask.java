/*
 * Runnable that re-invokes AppDownloadMediator.cancelDownload with its URL once the download
 * service connects.
 */
package com.pritevik.storylocker.appdownload;

class CancelDownloadTask implements Runnable {
	final AppDownloadMediator mMediator;
	final String mUrl;
	CancelDownloadTask(AppDownloadMediator mediator, String url) {
		mMediator = mediator;
		mUrl = url;
	}
	@Override
	public void run() {
		mMediator.cancelDownload(mUrl);
	}
}
