/*
 * Receiver for RingerController that ignores the intent's contents, reads the current ringer mode
 * again from the controller's AudioManager, and forwards it through postRingerMode, so the refresh
 * handler gets a type 2 message.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class RingerReceiver extends BroadcastReceiver {

    final RingerController controller;

    RingerReceiver(RingerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int mode = controller.mAudioManager.getRingerMode();
        Log.d(RingerController.TAG, "ringerReceiver is called, ringer mode:" + mode);
        controller.postRingerMode(mode);
    }
}
