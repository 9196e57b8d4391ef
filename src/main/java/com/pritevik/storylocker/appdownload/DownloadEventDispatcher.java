/*
 * Turns URL-keyed download events into calls on every IDownloadCallback registered with
 * DownloadService. Each handler first looks up the DetailOpenApp for the URL, and an unknown URL
 * (null) drops the event. The callback methods do not match the event names one to one: waiting
 * calls onStart, start calls onPause, pause calls onCancel, cancel calls onInstall, success calls
 * onRemove and finish calls onComplete. Only progress and fail call methods with matching names.
 * Each try wraps the whole loop, so a RemoteException from one callback stops delivery to all the
 * callbacks after it.
 */
package com.pritevik.storylocker.appdownload;

import android.os.RemoteException;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;

class DownloadEventDispatcher implements DownloadEventListener {

    final DownloadService mService;

    DownloadEventDispatcher(DownloadService service) {
        mService = service;
    }

    @Override
    public void onSuccess(String url) {
        // Events for URLs that the service has no app info for are ignored.
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                // A success event is delivered to observers as onRemove.
                mService.callbacks.get(i).onRemove(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(String url, int progress) {
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                mService.callbacks.get(i).onProgress(appInfo,progress);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWaiting(String url) {
        DebugLogUtil.d("DownloadService","onDownloadWaiting  url: " + url);
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                // A waiting event is delivered to observers as onStart.
                mService.callbacks.get(i).onStart(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(String url) {
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                // A start event is delivered to observers as onPause.
                mService.callbacks.get(i).onPause(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(String url) {
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                // A pause event is delivered to observers as onCancel.
                mService.callbacks.get(i).onCancel(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish(String url) {
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                // A finish event is delivered to observers as onComplete.
                mService.callbacks.get(i).onComplete(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String url) {
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                mService.callbacks.get(i).onFailed(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(String url) {
        DetailOpenApp appInfo = mService.getAppInfo(url);
        if (appInfo == null) {
            return;
        }
        int size = mService.callbacks.size();
        try {
            for(int i = 0; i < size; i++) {
                // A cancel event is delivered to observers as onInstall.
                mService.callbacks.get(i).onInstall(appInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
