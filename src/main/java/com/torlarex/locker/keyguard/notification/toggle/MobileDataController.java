/*
 * Tracks SIM presence and whether mobile data is enabled, and reports both to the toggle panel.
 * registerObservers watches the mobile_data setting with a MobileDataObserver and listens for
 * SIM-state and data-connection broadcasts with a SimStateReceiver. Both callbacks read state back
 * through hasSimCard and isMobileDataEnabled, then post it with sendDataState. unregisterObservers
 * removes both, so it has to follow a registerObservers call.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MobileDataController
{
    ContentObserver dataObserver = new MobileDataObserver(this, null);
    /**
     * The receiver is created once here so that registerReceiver and unregisterReceiver get the
     * same instance.
     */
    BroadcastReceiver simReceiver = new SimStateReceiver(this);
    private ConnectivityManager connectivityManager;
    private Context mContext;
    private TelephonyManager telephonyManager;
    static final String TAG = MobileDataController.class.getSimpleName();
    public MobileDataController(Context mContext)
    {
        this.mContext = mContext;
        if (this.telephonyManager == null)
            this.telephonyManager = ((TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE));
        if (this.connectivityManager == null)
            this.connectivityManager = ((ConnectivityManager)this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public boolean hasSimCard()
    {
        // Only SIM state 5 counts as having a card. Every other state reports false, and the panel
        // then shows the no-SIM icon.
        return this.telephonyManager.getSimState() == 5;
    }

    public boolean isMobileDataEnabled()
    {
        boolean enable = false;
        // The getter is reached by reflection and chosen by SDK: above 20 it uses
        // TelephonyManager.getDataEnabled, otherwise ConnectivityManager.getMobileDataEnabled. Any
        // failure, such as a missing method or a denied call, is logged and leaves the result
        // false.
        try {
            if (Build.VERSION.SDK_INT > 20) {
                enable = ((Boolean)this.telephonyManager.getClass().getMethod("getDataEnabled").invoke(this.telephonyManager)).booleanValue();
            } else {
                enable = ((Boolean)this.connectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(this.connectivityManager)).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    public void registerObservers()
    {
        // The setting table follows the API 17 split, Global from 17 on and Secure below.
        Uri uri = Build.VERSION.SDK_INT >= 17 ? Settings.Global.getUriFor("mobile_data") : Settings.Secure.getUriFor("mobile_data");
        this.mContext.getContentResolver().registerContentObserver(uri, false, this.dataObserver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.PRECISE_DATA_CONNECTION_STATE_CHANGED");
        // The receiver gets both SIM-state changes and data-connection changes, and
        // SimStateReceiver handles them the same way.
        this.mContext.registerReceiver(this.simReceiver, intentFilter);
    }

    public void unregisterObservers()
    {
        this.mContext.getContentResolver().unregisterContentObserver(this.dataObserver);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Calling this method twice, or without registering first, fails here.
        this.mContext.unregisterReceiver(this.simReceiver);
    }

    void sendDataState(boolean hasSimCard, boolean enable)
    {
        Message msg = Message.obtain();
        msg.what = 1;
        // Both flags are sent as 0 for true and 1 for false, and ToggleMessageHandler decodes them
        // with arg == 0.
        msg.arg1 = hasSimCard ? 0 : 1;
        msg.arg2 = enable ? 0 : 1;
        NotificationToggleView.getRefreshHandler().sendMessage(msg);
    }
}
