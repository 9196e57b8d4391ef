/*
 * Handles messages on the given Looper's thread; message 0, posted by the progress timer task,
 * refreshes the controller's progress and then its play state.
 */
package com.torlarex.locker.keyguard.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerMessageHandler extends Handler {
    final MusicController controller;

    PlayerMessageHandler(MusicController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            // Any other what value is ignored.
            case 0:
                this.controller.refreshProgress();
                this.controller.updatePlayState();
                break;
        }

    }
}
