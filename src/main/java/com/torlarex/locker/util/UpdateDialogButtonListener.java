/*
 * Clears the update red-dot flag when an update dialog reports button code 7. checkAppUpdate
 * registers this listener next to UpdateStateListener, which sets that flag.
 */
package com.torlarex.locker.util;

import android.content.Context;

import com.umeng.update.UmengDialogButtonListener;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.ListenerRegistry;

final class UpdateDialogButtonListener implements UmengDialogButtonListener {
    final Context context;
    UpdateDialogButtonListener(Context context) {
	    super();
	    this.context = context;
    }
    @Override
    public void onClick(int which) {
        // Only button code 7 clears the update flag; every other code is ignored.
        switch (which) {
        case 7:
            // Checking first means listeners get false only when the flag actually changes, and
            // not again on repeated clicks.
            if (KeyguardPreferences.isAccortWithUpdatePoint(context)) {
                KeyguardPreferences.setAccortWithUpdatePoint(context, false);
                ListenerRegistry.notifyUpdatePointChanged(false);
            }
            break;
        default:
            break;
        }
    }
}
