/*
 * Exposes lockscreen operations to bound clients through a Binder whose transaction codes map
 * directly to Lockscreen calls. onBind creates one MyBinder per service instance and returns the
 * same one on later binds. Codes 2 and 3 start and disable the lockscreen. Code 4 reads a file
 * path and theme id and writes 0 on success or 1 on failure. Code 5 applies the bundled
 * lockscreen.zip asset, and any other code falls through to the default Binder handling.
 */
package com.velvotia.framework.lockscreen.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class LockscreenThdService extends Service {

    MyBinder mMyBinder;

    @Override
    public IBinder onBind(Intent intent) {
        if (null == mMyBinder) {
            mMyBinder = new MyBinder();
        }
        return mMyBinder;
    }



    class MyBinder extends Binder {

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
            case 2: {

                Lockscreen.startLockscreen(LockscreenThdService.this);
                return true;
            } 
            case 3: {

                Lockscreen.disableLockscreen(LockscreenThdService.this);
                return true;
            }
            case 4: {
                // The caller must write the two strings in this order: path first, then theme id.
                String filepath = data.readString();
                String themeId = data.readString();
                boolean isSuccess = Lockscreen.applyLockscreen(LockscreenThdService.this, filepath, themeId);
                if (isSuccess) {
                    reply.writeInt(0);
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
            case 5: {
                try {
                    Lockscreen.applyLockscreen(LockscreenThdService.this, 
                            LockscreenThdService.this.getResources().getAssets().open("lockscreen.zip"),
                            "lockscreen.zip");
                } catch (Exception e) {
                    // A missing asset or failed apply is only printed, and the transaction still
                    // reports itself as handled.
                    e.printStackTrace();
                }
                return true;
            } 
        }

            return super.onTransact(code, data, reply, flags);
        }
        
    }
    
}
