/*
 * Passes each change to the watched airplane setting back to its controller by re-reading the
 * current value and posting it, whatever the selfChange flag says.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class AirplaneModeObserver extends ContentObserver {

    final AirplaneModeController controller;
    AirplaneModeObserver(AirplaneModeController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The value is re-read on each notification rather than taken from the change itself.
        boolean enable = this.controller.isAirplaneModeOn();
        Log.d(AirplaneModeController.TAG, "airplaneObserver is called, airplane enabled:" + enable);
        this.controller.sendAirplaneState(enable);
    }
}
