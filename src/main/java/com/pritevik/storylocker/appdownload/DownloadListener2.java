package com.pritevik.storylocker.appdownload;

/**
 * Events of one DownloadAppRunnable, keyed by its url.
 */
public interface DownloadListener2 {
	void onDownloadStart(String url);

	void onProgressChange(String url, int progress);

	void onDownloadFinish(String url);

	void onDownloadFailed(String url);

	/** The download was dropped for lack of disk space. */
	void onDownloadDeleted(String url);

	void onDownloadCancel(String url);

	void onDownloadPaused(String url);
}
