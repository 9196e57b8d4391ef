/*
 * Finishes a switch between a notification's normal and expanded content: it clears the layer type
 * on both children and their parent, then shows one child and hides the other.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;

class ContentViewSwitchRunnable implements Runnable {

	final boolean visible;
	final NotificationContentView contentView;

	ContentViewSwitchRunnable(NotificationContentView notificationcontentview, boolean flag) 
	{
		super();
		contentView = notificationcontentview;
		visible = flag;
	}

	public void run()
	{
        contentView.normalContent.setLayerType(View.LAYER_TYPE_NONE, null);
        contentView.expandedContent.setLayerType(View.LAYER_TYPE_NONE, null);
        contentView.setLayerType(View.LAYER_TYPE_NONE, null);
        // A true flag shows the normal content and hides the expanded one; false does the reverse.
        contentView.normalContent.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        contentView.expandedContent.setVisibility(!visible?View.VISIBLE:View.INVISIBLE);
	}
}//class ContentViewSwitchRunnable
