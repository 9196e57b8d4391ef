/*
 * Handles a tap on a notification row. It always reports a touch event, and it fires the
 * notification only if there is a PendingIntent and a keyguard host manager. In that case it asks
 * the manager to dismiss the panel with a runnable that sends the intent.
 */
package com.torlarex.locker.keyguard.notification;

import android.app.PendingIntent;
import android.view.View;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.notification.NotificationItem;

class NotificationClickListener implements View.OnClickListener {

	final ExpandableNotificationRow row;
    final NotificationItem notification;
    
    NotificationClickListener(ExpandableNotificationRow expandable, NotificationItem notif)
	{
		super();
		row = expandable;
		notification = notif;
	}

	public void onClick(View view)
	{	
		EventReporter.onEvent(row.getContext(), "touch_notification");
		PendingIntent pendingIntent = notification.getPendingIntent();
		if (pendingIntent != null) 
		{
			KeyguardViewHostManager kvhm = KeyguardViewHostManager.getInstance();
			if ( kvhm != null )
				kvhm.dismissPanel(new NotificationIntentRunnable(this, pendingIntent));
		}
	}
}//class NotificationClickListener
