/*
 * Runs once the panel has been dismissed. It tells the row's expand listener, if there is one,
 * about the click, then sends the PendingIntent; if the intent was cancelled, it prints the stack
 * trace.
 */
package com.torlarex.locker.keyguard.notification;

import android.app.PendingIntent;

class NotificationIntentRunnable implements Runnable
{
	final NotificationClickListener parent;
	final PendingIntent intent;
	
	NotificationIntentRunnable(NotificationClickListener notificationclicklistener, PendingIntent pendingintent)
	{
		super();
		parent = notificationclicklistener;
		intent = pendingintent;
	}//NotificationIntentRunnable()

	public void run()
	{
		try
		{
			if(parent.row.expandListener != null)
				parent.row.expandListener.onNotificationClick(parent.row);
			intent.send();
		}catch(PendingIntent.CanceledException e)
		{
			e.printStackTrace();
		}
	}//run()
}//class NotificationIntentRunnable
