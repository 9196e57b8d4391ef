/*
 * Process-wide receiver for the system-dialog close broadcast: when the home or recent-apps key is
 * the reason and AlarmReceiver has a relock pending, it clears that flag and shows the keyguard
 * host unless it is already unlockable. Lock and assist reasons are only logged.
 */
package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.special.AlarmReceiver;

public class HomeRecentKeyReceiver extends BroadcastReceiver {

	private static HomeRecentKeyReceiver instance;
	private Context mContext;

	private HomeRecentKeyReceiver(Context context) {
		mContext = context;
	}

	public synchronized static HomeRecentKeyReceiver getInstance(
			Context context) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold an activity or
			// service.
			instance = new HomeRecentKeyReceiver(context.getApplicationContext());
		}
		return instance;
	}
	
	public void register() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mContext.registerReceiver(this, filter);
	}
	
	public void unregister() {
		// unregisterReceiver throws if the receiver is not registered; the exception is caught and
		// printed so teardown continues.
		try {
			mContext.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppDebugLogger.i("HomeRecentKeyReceiver", "onReceive: action: " + action);
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			AppDebugLogger.i("HomeRecentKeyReceiver", "reason: " + reason);

			if ("homekey".equals(reason)) {
				// The relock flag is cleared before showing, so one key press consumes one pending
				// relock.
				if (AlarmReceiver.getInstance(mContext).isNeedRelock()) {
					AlarmReceiver.getInstance(mContext).setNeedRelock(false);
					showKeyguardIfNeeded();
				}
			} else if ("recentapps".equals(reason)) {
				if (AlarmReceiver.getInstance(mContext).isNeedRelock()) {
					AlarmReceiver.getInstance(mContext).setNeedRelock(false);
					showKeyguardIfNeeded();
				}
			} else if ("lock".equals(reason)) {
				AppDebugLogger.i("HomeRecentKeyReceiver", "lock");
			} else if ("assist".equals(reason)) {
				AppDebugLogger.i("HomeRecentKeyReceiver", "assist");
			}

		}
	}
	
	private void showKeyguardIfNeeded() {
		KeyguardViewHostManager hostManager = KeyguardViewHostManager.getInstance();
		// The host is shown only when the manager exists and is not unlockable.
		if (hostManager != null && !hostManager.isUnlockable()) {
            hostManager.setHostShown(true);
        }
	}

}
