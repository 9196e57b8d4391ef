/*
 * Receives notification button broadcasts for two actions, an update prompt and a detention
 * prompt, and routes the clicked button id to the owning loader's update methods; other actions
 * are ignored.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlarex.locker.debug.AppDebugLogger;

class ClickEventReceiver extends BroadcastReceiver {
    final HaokanLoader owner;

    ClickEventReceiver(HaokanLoader component) {
        this.owner = component;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isDetention = false;
        String action = intent.getAction();
        boolean isUpdate = action.equals("com.gionee.notifications.intent.action.ButtonClick");
        if ("com.gionee.notifications.intent.action.detention.ButtonClick".equals(action)) {
            isDetention = true;
        }
        if (isUpdate || isDetention) {
            // A missing button_id yields 0, which matches no case and falls to the default return.
            int buttonId = intent.getIntExtra("button_id", 0);
            AppDebugLogger.debug(HaokanLoader.TAG, "clickEventReceiver  buttonId: " + buttonId + " state: " + this.owner.mState + "  isDetention: " + isDetention + " isUpdate: " + isUpdate);
            switch (buttonId) {
                // Button 100 accepts: on the update prompt it starts the update directly, while on
                // the detention prompt it posts message 5 to the loader's handler when the state
                // is 0 and starts the update otherwise.
                case 100:
                    if (isUpdate) {
                        this.owner.startUpdate();
                        return;
                    } else if (!isDetention) {
                        return;
                    } else {
                        if (this.owner.mState == 0) {
                            this.owner.handler.sendEmptyMessage(5);
                            return;
                        } else {
                            this.owner.startUpdate();
                            return;
                        }
                    }
                // Button 101 declines: the update prompt defers the update using the loader's
                // stored extra, while the detention prompt cancels it.
                case 101:
                    if (isUpdate) {
                        this.owner.deferUpdate(this.owner.mUpdateExtra);
                        return;
                    } else if (isDetention) {
                        this.owner.cancelUpdate();
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
