package com.torlarex.locker.keyguard.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Sets the wifi icon's level: 0 (hidden) while wifi is off or not connected, else 1 to 4 from the
 * signal strength.
 */
public class WifiSignalReceiver extends BroadcastReceiver {
    private static final int LEVELS = 4;
    private final KeyguardStatusBarView statusBar;

    public WifiSignalReceiver(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshState();
    }

    public void refreshState() {
        Context context = statusBar.getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        int level = 0;
        if (wifiManager.isWifiEnabled() && wifi != null && wifi.isConnected()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            level = 1 + WifiManager.calculateSignalLevel(info.getRssi(), LEVELS);
        }
        statusBar.setWifiSignalView(level);
    }
}
