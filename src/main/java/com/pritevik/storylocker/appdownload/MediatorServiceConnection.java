/*
 * Tracks the mediator's binding to the download service. On connect it stores the service
 * interface, registers the mediator's callback and runs the queued command. On disconnect it
 * clears the bound flag, runs any disconnect action and binds again.
 */
package com.pritevik.storylocker.appdownload;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pritevik.storylocker.debug.DebugLogUtil;

class MediatorServiceConnection implements ServiceConnection {
    final AppDownloadMediator mMediator;

    MediatorServiceConnection(AppDownloadMediator mediator) {
        mMediator = mediator;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        DebugLogUtil.d("AppDownloadMediator", "onServiceDisconnected  ");
        mMediator.mBound = false;
        if (mMediator.mPendingOnDisconnected != null) {
            mMediator.mPendingOnDisconnected.run();
            mMediator.mPendingOnDisconnected = null;
        }
        mMediator.bindDownloadService();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        DebugLogUtil.d("AppDownloadMediator", "onServiceConnected  ");
        // Set before the queued command runs, so that command takes its direct-call branch instead
        // of queuing itself again.
        mMediator.mBound = true;
        mMediator.mService = DownloadControl.Stub.asInterface(service);
        try {
            mMediator.mService.registerObserver(mMediator.mCallback);
        } catch (RemoteException e) {
            // A failed registration is only printed; the queued command below still runs.
            e.printStackTrace();
        }
        if (mMediator.mPendingOnConnected != null) {
            mMediator.mPendingOnConnected.run();
            mMediator.mPendingOnConnected = null;
        }
    }
}
