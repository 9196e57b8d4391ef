/*
 * Receives events from the download service, which gets this object through registerObserver in
 * onServiceConnected. Event methods post messages to the mediator's main-looper handler, so
 * listeners run on the main thread. The lookup, state-info and keyguard methods instead call
 * AppDownloadAccess on the thread the service calls from, and return null or do nothing when it
 * has no instance.
 */
package com.pritevik.storylocker.appdownload;

import android.os.Message;
import android.os.RemoteException;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;

class MediatorCallback extends IDownloadCallback.Stub {
	final AppDownloadMediator mMediator;
	MediatorCallback(AppDownloadMediator mediator) {
		mMediator = mediator;
	}
    @Override
    public void onStart(DetailOpenApp obj) throws RemoteException {
    	DebugLogUtil.d("AppDownloadMediator", "onDownloadWaiting  url: " + obj.getUrl());
        mMediator.sendStateMessage(AppDownloadMediator.MSG_WAITING, obj);
    }

    @Override
    public void onPause(DetailOpenApp obj)
            throws RemoteException {
        mMediator.sendStateMessage(AppDownloadMediator.MSG_START, obj);
    }

    @Override
    public void onProgress(DetailOpenApp app, int progress)
            throws RemoteException {
        // Built by hand rather than through sendStateMessage because the progress value travels in
        // arg1.
        Message message = mMediator.mHandler.obtainMessage();
        message.obj = app;
        message.arg1 = progress;
        message.what = AppDownloadMediator.MSG_PROGRESS;
        mMediator.mHandler.sendMessage(message);
    }

    @Override
    public void onComplete(DetailOpenApp obj) throws RemoteException {
        mMediator.sendStateMessage(AppDownloadMediator.MSG_COMPLETE, obj);
    }

    @Override
    public void onFailed(DetailOpenApp obj) throws RemoteException {
        mMediator.sendStateMessage(AppDownloadMediator.MSG_FAIL, obj);
    };
    
    @Override
    public void onCancel(DetailOpenApp obj) throws RemoteException {
        mMediator.sendStateMessage(AppDownloadMediator.MSG_CANCEL, obj);
    };
    
    @Override
    public void onInstall(DetailOpenApp obj) throws RemoteException {
        mMediator.sendStateMessage(AppDownloadMediator.MSG_INSTALLED, obj);
    }

    @Override
    public void onOpen(DetailOpenApp app) throws RemoteException {
        // Not posted as a state message: notifyAppChanged posts MSG_APP_CHANGED and also starts
        // deleting the app's cached APK.
        mMediator.notifyAppChanged(app);
    }

    @Override
    public void onRemove(DetailOpenApp app) throws RemoteException {
    	// onRemove is shown to the user as the disk-space tip; no app is attached to the message.
    	mMediator.mHandler.sendEmptyMessage(AppDownloadMediator.MSG_DISK_SPACE_NOT_ENOUGH);
    }

    @Override
    public DetailOpenApp findAppByPackage(String packageName)
            throws RemoteException {
        // Returns null without an AppDownloadAccess instance; otherwise it returns what getAppInfo
        // gives for the package.
        DetailOpenApp appInfo = null;
        AppDownloadAccess instance = AppDownloadAccess.getInstance();
        DebugLogUtil.d("AppDownloadMediator", "getAppInfoByUrl  instance: " + instance);
        if (instance != null) {
        	appInfo = instance.getAppInfo(packageName);
        }
        return appInfo;
    }

    @Override
    public DetailOpenApp findAppByName(String appName) throws RemoteException {
    	AppDownloadAccess instance = AppDownloadAccess.getInstance();
    	DetailOpenApp app = null;
    	if (instance != null) {
    		app = instance.getApp(appName);
    	}
        return app;
    }

    @Override
    public void onErrorChanged(int type, DetailOpenApp app)
            throws RemoteException {
    	// Error and state changes both go straight to updateAppInfo, without the handler, so they
    	// run on the calling thread.
    	AppDownloadAccess appAccess = AppDownloadAccess.getInstance();
        if (appAccess != null) {
            appAccess.updateAppInfo(type, app);
        }
    }

    @Override
    public void onStateChanged(int state, DetailOpenApp app)
            throws RemoteException {
    	AppDownloadAccess appAccess = AppDownloadAccess.getInstance();
        if (appAccess != null) {
            appAccess.updateAppInfo(state, app);
        }
    }

	@Override
	public void dismissKeyguard() throws RemoteException {
    	AppDownloadAccess appAccess = AppDownloadAccess.getInstance();
        if (appAccess != null) {
        	appAccess.dismissKeyguard();
        }
	}

}
