/*
 * Handles Wi-Fi state and connectivity broadcasts for WifiController. It ignores the intent and
 * reads both flags again, then posts a single state code: 0 when enabled and connected, 1 when
 * enabled but not connected, 2 when disabled.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class WifiReceiver extends BroadcastReceiver {

    final WifiController controller;

    WifiReceiver(WifiController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isWifiEnabled = controller.isWifiEnabled();
        // Connection is queried even when Wi-Fi is off; in that case it only feeds the log below.
        boolean isConnected = controller.isWifiConnected();
        if (isWifiEnabled) {
            // 0: connected, 1: enabled but not connected
            int state = isConnected ? 0 : 1;
            controller.postWifiState(state);
        } else {
            controller.postWifiState(2);
        }
        Log.d(WifiController.TAG, "wlanReceiver is called, wifi enabled:" + isWifiEnabled
                + " , isConnected : " + isConnected);
    }
}
