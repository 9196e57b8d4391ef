/*
 * Shows the menu home's update point only when ListenerRegistry reports a red-dot reason for its
 * context; otherwise the point's visibility stays as it is.
 */
package com.torlarex.locker.keyguard.menu;

import android.view.View;

import com.torlarex.locker.event.ListenerRegistry;

class UpdatePointShowRunnable implements Runnable {
	final MenuHome menuHome;

	UpdatePointShowRunnable(MenuHome menuHome) {
		this.menuHome = menuHome;
	}

	@Override
	public void run() {
		if (ListenerRegistry.hasRedDotReason(menuHome.getContext())) {
			menuHome.updatePoint.setVisibility(View.VISIBLE);
		}
	}
}
