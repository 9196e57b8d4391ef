/*
 * Exposes Wi-Fi on/off and connection state and reports changes to NotificationToggleView's
 * refresh handler, always as message type 0 with a state code in arg1. setWifiEnabled hands the
 * switch to a WifiEnableTask on a new thread, which posts code 1, 2 or 3. The registered
 * WifiReceiver posts code 0, 1 or 2 on each Wi-Fi state or connectivity broadcast. Both helpers
 * reach back into this class through its package-private members.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

public class WifiController {

    static final String TAG = WifiController.class.getSimpleName();

    private Context mContext;
    WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    BroadcastReceiver wlanReceiver = new WifiReceiver(this);

    public WifiController(Context context) {
        mContext = context;
        if (wifiManager == null) {
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }
    
    /**
     * This reports whether the Wi-Fi network is connected, not merely whether the radio is
     * switched on.
     */
    public boolean isWifiConnected() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }
    
    /**
     * Each call starts a new thread, so the WifiManager call never runs on the caller's thread;
     * two quick calls run with no ordering between them.
     */
    public void setWifiEnabled(boolean enable) {
        Thread task = new Thread(new WifiEnableTask(this, enable));
        task.start();
    }

    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        mContext.registerReceiver(wlanReceiver, filter);
    }

    public void unregisterReceivers() {
        mContext.unregisterReceiver(wlanReceiver);
    }

    void postWifiState(int wifiState) {
        postMessage(wifiState, null);
    }

    /**
     * The parameter named what becomes arg1, the state code, while msg.what stays fixed at 0. obj
     * carries extra data, such as the requested Boolean for code 3.
     */
    void postMessage(int what, Object obj) {
        Message msg = Message.obtain();
        // message type 0: wifi state changed
        msg.what = 0;
        msg.arg1 = what;
        msg.obj = obj;
        NotificationToggleView.getRefreshHandler().sendMessage(msg);
    }
}
