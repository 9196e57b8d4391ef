/*
 * Dispatches the mediator's messages on the main looper. For each app event it records a state
 * code in AppDownloadAccess when an instance exists, then calls the matching method on every
 * registered listener. Completion, disk-space and network messages are handed to the mediator's
 * own methods instead.
 */
package com.pritevik.storylocker.appdownload;

import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_APP_CHANGED;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_CANCEL;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_COMPLETE;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_DISK_SPACE_NOT_ENOUGH;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_FAIL;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_INSTALLED;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_NETWORK_CHECK;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_PROGRESS;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_START;
import static com.pritevik.storylocker.appdownload.AppDownloadMediator.MSG_WAITING;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritevik.storylocker.entity.DetailOpenApp;

class MediatorHandler extends Handler {
	final AppDownloadMediator mMediator;
	MediatorHandler(AppDownloadMediator mediator, Looper looper) {
		super(looper);
		mMediator = mediator;
	}

	@Override
	public void handleMessage(Message msg) {
		DetailOpenApp obj = null;
		AppDownloadAccess appAccess = AppDownloadAccess.getInstance();
		switch (msg.what) {
		case MSG_WAITING:
			obj = (DetailOpenApp)msg.obj;
			if (appAccess != null) {
				appAccess.setAppState(MSG_WAITING, obj);
			}
			// The size is re-read on each pass, so a listener added during a callback is also
			// called in this dispatch.
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onWaiting(obj);
			}
			break;
		case MSG_START:
			obj = (DetailOpenApp)msg.obj;
			if (appAccess != null) {
				appAccess.setAppState(MSG_START, obj);
			}
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onStart(obj);
			}
			break;
		// Progress only reaches the listeners; AppDownloadAccess is not updated.
		case MSG_PROGRESS:
			obj = (DetailOpenApp)msg.obj;
			int progress = msg.arg1;
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onProgress(obj, progress);
			}
			break;
		// Records MSG_COMPLETE in AppDownloadAccess and calls each listener's onCancel.
		case MSG_INSTALLED:
			obj = (DetailOpenApp)msg.obj;
			if (appAccess != null) {
				appAccess.setAppState(MSG_COMPLETE, obj);
			}
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onCancel(obj);
			}
			break;
		case MSG_COMPLETE:
			// Delegated so that one method records MSG_INSTALLED, calls onFinish and starts the
			// install.
			mMediator.installDownloadedApk(msg);
			break;
		case MSG_FAIL:
			obj = (DetailOpenApp)msg.obj;
			if (appAccess != null) {
				appAccess.setAppState(MSG_FAIL, obj);
			}
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onFail(obj);
			}
			break;
		// Records MSG_PROGRESS in AppDownloadAccess and calls each listener's onPause.
		case MSG_CANCEL:
			obj = (DetailOpenApp)msg.obj;
			if (appAccess != null) {
				appAccess.setAppState(MSG_PROGRESS, obj);
			}
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onPause(obj);
			}
			break;
		case MSG_DISK_SPACE_NOT_ENOUGH:
			mMediator.showDiskSpaceTip();
			break;
		// No AppDownloadAccess update here; listeners receive onSuccess.
		case MSG_APP_CHANGED:
			obj = (DetailOpenApp)msg.obj;
			for (int i = 0; i < mMediator.mListeners.size(); i++) {
				mMediator.mListeners.get(i).onSuccess(obj);
			}
			break;	
		// Posted by scheduleNetworkCheck; re-reads the Wi-Fi, connection and mobile-data settings,
		// then pauses or resumes all downloads.
		case MSG_NETWORK_CHECK:
			mMediator.updateByNetwork();
			break;	
		default:
			break;
		}

	}	
}
