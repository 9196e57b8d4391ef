/*
 * Runnable that opens GuidRemindDialogActivity with the tip text as the guid_dialog_check_tip
 * extra. KeyguardUtils posts it half a second after launching a settings screen.
 */
package com.torlarex.locker.util;

import android.content.Context;
import android.content.Intent;

import com.torlarex.locker.settings.GuidRemindDialogActivity;

final class GuidDialogLauncher implements Runnable {
	final Context context;
	final boolean newTask;
	final String tipText;

	GuidDialogLauncher(Context context, boolean newTask, String tipText) {
		super();
		this.context = context;
		this.newTask = newTask;
		this.tipText = tipText;
	}

	@Override
	public void run() {
		final Intent intent = new Intent(context,
				GuidRemindDialogActivity.class);
		// A new task is needed when the context is not an Activity.
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("guid_dialog_check_tip", tipText);
		context.startActivity(intent);
	}
}
