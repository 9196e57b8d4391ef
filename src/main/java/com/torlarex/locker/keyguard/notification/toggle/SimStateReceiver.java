/*
 * Handles SIM-state and data-connection broadcasts by re-reading SIM presence and, when a card is
 * present, the mobile-data flag, then posting both through the controller.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SimStateReceiver extends BroadcastReceiver {
    final MobileDataController controller;
    SimStateReceiver(MobileDataController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean hasSimCard = controller.hasSimCard();
        Log.d(MobileDataController.TAG, "simCardStateReceiver is called, has SIM card : " + hasSimCard);
        // Without a SIM the data flag is not read and is sent as false, which matches how
        // setupControllers paints that case.
        if (hasSimCard) {
            boolean enable = controller.isMobileDataEnabled();
            controller.sendDataState(true, enable);
        } else {
            controller.sendDataState(false, false);
        }
    }
}
