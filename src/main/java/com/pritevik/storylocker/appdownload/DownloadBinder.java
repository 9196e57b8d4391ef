/*
 * Implements the remote DownloadControl interface by working on the owning DownloadService. It
 * adds and removes IDownloadCallback observers in the service's callbacks list and passes queue,
 * cancel and check requests to the service's downloadManager by URL. updateApp and dismissKeyguard
 * are sent on to every registered observer. Every boolean method returns true, which only means
 * the request was handed on.
 */
package com.pritevik.storylocker.appdownload;

import android.os.RemoteException;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;

class DownloadBinder extends DownloadControl.Stub {

    final DownloadService mService;
    DownloadBinder(DownloadService service) {
        mService = service;
    }
    @Override
    public boolean registerObserver(IDownloadCallback callback) throws RemoteException {
        // The contains test keeps at most one list entry per callback, even if the same callback
        // registers twice.
        if (callback != null && !mService.callbacks.contains(callback)) {
            mService.callbacks.add(callback);
        }
        return true;
    }
    @Override
    public boolean unregisterObserver(IDownloadCallback callback) throws RemoteException {
        if (callback != null && mService.callbacks.contains(callback)) {
            mService.callbacks.remove(callback);
        }
        return true;
    }
    @Override
    public boolean queueDownload(String url,int index) throws RemoteException {
        mService.downloadManager.queueDownload(url);
        return true;
    }
    @Override
    public boolean cancelDownload(String url,int index) throws RemoteException {
        mService.downloadManager.cancelDownload(url);
        return true;
    }
    @Override
    public boolean isTaskActive(String url,int index) throws RemoteException {
        mService.downloadManager.checkTaskActive(url);
        return true;

    }
    @Override
    public boolean canDownloadNow() throws RemoteException {
        mService.downloadManager.checkCanDownload();
        return true;
    }
    @Override
    public boolean isNetworkAvailable() throws RemoteException {
        mService.downloadManager.checkNetworkAvailable();
        return true;
    }

    @Override
    public void updateApp(int postion ,DetailOpenApp app) throws RemoteException {
        // The size is read once before the loop. A RemoteException from one observer leaves the
        // method, so the observers after it are not called.
        int size = mService.callbacks.size();
        for (int index = 0; index < size; index++) {
            mService.callbacks.get(index).onErrorChanged(postion,app);
        }
    }

    @Override
    public void dismissKeyguard() throws RemoteException {
        // The service's callbacks are sent dismissKeyguard in list order. A RemoteException thrown
        // by any one of them stops the loop for the rest.
        int size = mService.callbacks.size();
        DebugLogUtil.d("DownloadService","dismissKeyguard callbackSize: " + size);
        for (int index = 0; index < size; index++) {
            mService.callbacks.get(index).dismissKeyguard();
        }
    }
}
