/*
 * Tracks the system airplane-mode setting and reports it to the toggle panel. isAirplaneModeOn
 * reads the flag from Settings.System below API 17 and from Settings.Global from 17 on.
 * registerObserver watches the matching URI with one AirplaneModeObserver, which re-reads the flag
 * and posts it through sendAirplaneState on each change. unregisterObserver removes that same
 * observer instance, so each register call should be paired with one unregister call.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.Context;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;

public class AirplaneModeController
{
    /**
     * One observer instance serves both register and unregister. It has no Handler, so onChange is
     * not posted to a looper; the Message it sends is what moves the update onto the refresh
     * handler.
     */
    ContentObserver airplaneObserver = new AirplaneModeObserver(this, null);
    private ConnectivityManager connectivityManager;
    private Context mContext;
    static final String TAG = AirplaneModeController.class.getSimpleName();

    public AirplaneModeController(Context mContext)
    {
        this.mContext = mContext;
        if (this.connectivityManager == null)
            this.connectivityManager = ((ConnectivityManager)this.mContext.getSystemService("connectivity"));
    }

    public boolean isAirplaneModeOn()
    {
        // The result starts as on and is cleared only when the stored value is 0. A missing
        // setting defaults to 0, so it reads as off.
        boolean state = true;
        if (Build.VERSION.SDK_INT < 17) {
            if (Settings.System.getInt(this.mContext.getContentResolver(), "airplane_mode_on", 0) == 0) {
                state = false;
            }
        } else if (Settings.Global.getInt(this.mContext.getContentResolver(), "airplane_mode_on", 0) == 0){
            state = false;
        }
        return state;
    }

    public void registerObserver()
    {
        Uri uri;
        if (Build.VERSION.SDK_INT < 17)
        {
            uri = Settings.System.getUriFor("airplane_mode_on");
        }
        else
        {
            uri = Settings.Global.getUriFor("airplane_mode_on");
        }
        mContext.getContentResolver().registerContentObserver(uri, false, airplaneObserver);
    }

    public void unregisterObserver()
    {
        mContext.getContentResolver().unregisterContentObserver(airplaneObserver);
    }

    void sendAirplaneState(boolean enable)
    {
        Message msg = Message.obtain();
        msg.what = 3;
        // The flag is sent as 0 for on and 1 for off. ToggleMessageHandler decodes arg1 == 0 back
        // to true.
        msg.arg1 = enable ? 0 : 1;
        // The static refresh handler must already be set. setupControllers installs it before it
        // registers this observer.
        NotificationToggleView.getRefreshHandler().sendMessage(msg);
    }
}
