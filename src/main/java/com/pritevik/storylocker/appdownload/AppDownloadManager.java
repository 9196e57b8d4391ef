package com.pritevik.storylocker.appdownload;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the service's app downloads, one DownloadAppRunnable per url, and passes their events on
 * as DownloadEventListener calls. The verbs are named after the binder calls that reach them.
 */
public class AppDownloadManager implements DownloadListener2 {

	private final Context mContext;
	private final AppDownloadTask mTasks = new AppDownloadTask();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private DownloadEventListener mListener;

	public AppDownloadManager(Context context) {
		mContext = context;
	}

	public void setListener(DownloadEventListener listener) {
		mListener = listener;
	}

	/**
	 * Starts a download, or continues it from its temp file. A download that is running already
	 * is left alone.
	 */
	public synchronized void queueDownload(String url) {
		DownloadAppRunnable task = mTasks.findTask(url);
		if (task != null && !task.isCancelled() && !task.isFailed()) {
			return;
		}
		// A paused job may still be leaving its loop, so a new job takes its place.
		mTasks.removeTask(url);
		task = new DownloadAppRunnable(mContext, url, this);
		mTasks.add(task);
		mListener.onWaiting(url);
		mExecutor.execute(task);
	}

	/** Resumes a paused download (AppDownloadMediator.resumeDownload). */
	public void cancelDownload(String url) {
		queueDownload(url);
	}

	/** Pauses a download; its temp file stays (AppDownloadMediator.pauseDownload). */
	public synchronized void checkTaskActive(String url) {
		DownloadAppRunnable task = mTasks.findTask(url);
		if (task != null && !task.isCancelled()) {
			task.pause();
		}
	}

	/** Resumes every paused download (AppDownloadMediator.resumeAllDownloads). */
	public synchronized void checkCanDownload() {
		for (DownloadAppRunnable task : new ArrayList<DownloadAppRunnable>(mTasks)) {
			if (task.isCancelled()) {
				queueDownload(task.getUrl());
			}
		}
	}

	/** Pauses every download (AppDownloadMediator.pauseAllDownloads). */
	public synchronized void checkNetworkAvailable() {
		for (DownloadAppRunnable task : new ArrayList<DownloadAppRunnable>(mTasks)) {
			if (!task.isCancelled()) {
				task.pause();
			}
		}
	}

	private synchronized void finished(String url) {
		DownloadAppRunnable task = mTasks.findTask(url);
		if (task != null && !task.isCancelled()) {
			mTasks.remove(task);
		}
	}

	@Override
	public void onDownloadStart(String url) {
		mListener.onStart(url);
	}

	@Override
	public void onProgressChange(String url, int progress) {
		mListener.onProgress(url, progress);
	}

	@Override
	public void onDownloadFinish(String url) {
		finished(url);
		mListener.onFinish(url);
	}

	@Override
	public void onDownloadFailed(String url) {
		finished(url);
		mListener.onFail(url);
	}

	@Override
	public void onDownloadDeleted(String url) {
		mListener.onSuccess(url);
	}

	@Override
	public void onDownloadCancel(String url) {
		mListener.onCancel(url);
	}

	@Override
	public void onDownloadPaused(String url) {
		mListener.onPause(url);
	}
}
