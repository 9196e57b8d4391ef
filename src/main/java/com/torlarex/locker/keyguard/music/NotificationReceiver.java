/*
 * Maps two broadcast actions onto the shared MusicController: one closes playback, the other
 * toggles between play and pause. Any other action is only logged.
 */
package com.torlarex.locker.keyguard.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlarex.locker.debug.AppDebugLogger;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The context argument is ignored, so the receiver holds no state of its own.
     */
    public NotificationReceiver(Context service) {
    	
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        AppDebugLogger.d("NotificationReceiver", "intent.getAction() = " + action);
        if ("haokan.action.MUSIC_CLOSE_2".equals(action)) {
            MusicController.getInstance().close();
        } else if ("haokan.action.PLAYER_OR_PAUSE_2".equals(action)) {
            MusicController.getInstance().playOrPause();
        }
    }

}
