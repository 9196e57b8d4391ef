/*
 * Process-wide singleton that binds to a lock-screen service by an implicit intent action and
 * blocks the caller until the connection callback delivers the binder or a timeout passes.
 * bindService and the connection callbacks synchronize on the manager instance and hand off
 * mIBinder through wait and notify. createInstance must run before getInstance returns a non-null
 * value.
 */
package com.velvotia.framework.testlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class LockScreenServiceManager
{
    private static LockScreenServiceManager instance;
    private Context mContext;
    private IBinder mIBinder;
    private ServiceConnection mServiceConnection = new MyServiceConnection();
    
    private LockScreenServiceManager(Context context )
    {
        this.mContext = context;
    }
    
    /**
     * Only the first call's context is kept, and later calls return the existing instance and
     * ignore their argument.
     */
    public static LockScreenServiceManager createInstance(Context context)
    {
        if( instance == null )
            instance = new LockScreenServiceManager(context );
        return instance;
    }
    
    public static LockScreenServiceManager getInstance()
    {
        return instance;
    }
    
    public synchronized boolean bindService()
    {
        if( mIBinder == null )
        {     
            Intent intent = new Intent("com.velvotia.lockscreen.LockscreenThdService");
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            try
            {   
               // wait releases the monitor so onServiceConnected can enter, set mIBinder and
               // notify. If 5000 ms pass without that, the null check below returns false.
               wait(5000);
            }
            catch (Exception e )
            {
                
            }
            if( mIBinder == null )
                return false;
        }
        
        return true;
    }
    
    public synchronized void unbindService()
    {
        mContext.unbindService(mServiceConnection);
        try
        {   
           // Clearing the binder makes the next bindService bind again instead of returning true
           // at once.
           mIBinder = null;
        }
        catch (Exception e )
        {
            
        }        
    }

    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            synchronized (LockScreenServiceManager.this) {
                mIBinder = service;
                LockScreenServiceManager.this.notify();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            synchronized (LockScreenServiceManager.this) {
                mIBinder = null;
                LockScreenServiceManager.this.notify();
            }

        }

    }

}
