/*
 * Runs on the worker thread started by WifiController.setWifiEnabled and switches Wi-Fi through
 * WifiManager. A true result posts state 1 after enabling or 2 after disabling, so the toggle can
 * update before any broadcast arrives.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.util.Log;

class WifiEnableTask implements Runnable {

    final WifiController controller;
    final boolean enabled;

    WifiEnableTask(WifiController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        boolean result = controller.wifiManager.setWifiEnabled(enabled);
        Log.v(WifiController.TAG, "setWifiEnabled result : " + result + ", enabled : " + enabled);
        if (result) {
            if (enabled) {
                controller.postWifiState(1);
            } else {
                controller.postWifiState(2);
            }
        } else {
            // state 3: switching failed, the requested state is passed along
            controller.postMessage(3, enabled);
        }
    }
}
