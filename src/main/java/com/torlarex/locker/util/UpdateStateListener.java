/*
 * Keeps the stored update red-dot flag in step with update checks started by checkAppUpdate, and
 * tells update-dot listeners when the flag changes.
 */
package com.torlarex.locker.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.ListenerRegistry;

final class UpdateStateListener implements UmengUpdateListener {
    final Context context;

    UpdateStateListener(Context context) {
	    super();
	    this.context = context;
    }

    @Override
    public void onUpdateReturned(int updateStatus,
            UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0: // has update
            // The flag is set only for a version the user has not ignored and only when it is not
            // already set, so listeners hear true once per transition. Other statuses leave it
            // alone.
            if (!UmengUpdateAgent.isIgnore(context, updateInfo)
                    && !KeyguardPreferences.isAccortWithUpdatePoint(context)) {
                KeyguardPreferences.setAccortWithUpdatePoint(context, true);
                ListenerRegistry.notifyUpdatePointChanged(true);
            }
            break;
        case 1: // has no update
            // Cleared only if it was set, so update-dot listeners get false once per transition.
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
