/*
 * Re-reads the mobile-data flag whenever the watched setting changes and posts it through the
 * controller.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class MobileDataObserver extends ContentObserver {
    final MobileDataController controller;
    MobileDataObserver(MobileDataController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        boolean enable = controller.isMobileDataEnabled();
        Log.d(MobileDataController.TAG, "mobileDataObserver : " + enable);
        // SIM presence is reported as true without checking. Missing cards are reported by
        // SimStateReceiver instead.
        controller.sendDataState(true, enable);
    }
}
