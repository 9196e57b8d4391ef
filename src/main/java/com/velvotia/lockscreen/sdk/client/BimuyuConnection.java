/*
 * Holds one binding to a fixed service component and makes raw Binder calls on it. connect starts
 * an asynchronous bind and onServiceConnected stores the IBinder. Until then apply, start and
 * disable each return false without calling the service. disConnect or a dropped service clears
 * the binder again.
 */
package com.velvotia.lockscreen.sdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

/**
 * Binds to a service in the package com.velvotia.lockscreen and calls it with raw transaction
 * codes: 2 start, 3 disable, 4 apply.
 */
public class BimuyuConnection implements ServiceConnection
{
    private static final String TAG = "BimuyuConnection";
    /**
     * Non-null only between onServiceConnected and a disconnect; each call method checks it first.
     */
    private IBinder mBinder = null;
    private Context mContext;
    public boolean connect(Context context)
    {
        mContext = context;
        boolean bResult = true;

        Intent intent = new Intent();
        intent.setClassName("com.velvotia.lockscreen", "com.velvotia.framework.lockscreen.common.LockscreenThdService");

        // True means the bind request was accepted, not that the binder has arrived; the binder is
        // delivered later to onServiceConnected.
        bResult = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);

        Log.d(TAG, "bindService result = " + bResult);
        return bResult;
    }

    public void disConnect()
    {
        // The null check makes a second disConnect, or one made before connect, do nothing.
        if (mContext != null)
        {
            mContext.unbindService(this);
            mContext = null;
            mBinder = null;
        }
    }

    public boolean apply(String zipPath, String imageName)
    {
        boolean bResult = false;
        if (mBinder != null)
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // The service must read the two strings in this same order: zip path first, then image
            // name.
            data.writeString(zipPath);
            data.writeString(imageName);
            try
            {
            	int VelvoTiaService_TRANSACTION_apply = 4;
            	// Flag 0 makes a blocking two-way call that waits for the service to return.
            	mBinder.transact(VelvoTiaService_TRANSACTION_apply, data, reply, 0);
            	bResult = true;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            // Recycling sits after the catch so the parcels go back to the pool on both the
            // success and the RemoteException path.
            data.recycle();
            reply.recycle();
            // Returns true only if transact completed without throwing. The reply parcel
            // is never read.
        }
        return bResult;
    }

    public boolean start()
    {
        boolean bResult = false;
        if (mBinder != null)
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            // No arguments are written; the transaction code alone selects the action.
            try
            {
            	int VelvoTiaService_TRANSACTION_start = 2;
                mBinder.transact(VelvoTiaService_TRANSACTION_start, data, reply, 0);
                bResult = true;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
        }
        return bResult;
    }

    public boolean disable()
    {
        boolean bResult = false;
        if (mBinder != null)
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try
            {
            	int VelvoTiaService_TRANSACTION_disable = 3;
                mBinder.transact(VelvoTiaService_TRANSACTION_disable, data, reply, 0);
                bResult = true;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
        }
        return bResult;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.d(TAG, "onServiceDisconnected");
        // Called when the service process goes away; the calls then return false until
        // onServiceConnected delivers a new binder.
        mBinder = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Log.d(TAG, "onServiceConnected");
        mBinder = service;
    }

}
