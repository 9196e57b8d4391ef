/*
 * Turns each brightness-setting change into one of three display codes and posts it through the
 * controller. Automatic mode gives -1, and a manual level gives 77 or 179.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

class BrightnessObserver extends ContentObserver {

    final BrightnessController controller;
    BrightnessObserver(BrightnessController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int mode = this.controller.getBrightnessMode();
        Log.d(BrightnessController.TAG, "brightnessObserver is called : brightnessmode : " + mode);
        // Automatic mode wins whatever the stored level is.
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            controller.sendBrightnessState(-1);
        } else {
            int brightness = this.controller.getBrightness();
            // Manual levels are sorted into two buckets. For example, 100 becomes 77 and 200
            // becomes 179, and the boundary value 128 already counts as full.
            if (brightness < 128) {
                controller.sendBrightnessState(77);
            } else {
                controller.sendBrightnessState(179);
            }
        }
    }
}
