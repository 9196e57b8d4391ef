package com.torlarex.locker.keyguard.menu;

import android.view.View;

import com.torlarex.locker.event.ListenerRegistry;

class UpdatePointToggleRunnable implements Runnable {
	final MenuHome menuHome;
	final boolean visible;

	UpdatePointToggleRunnable(MenuHome menuHome, boolean visible) {
		this.menuHome = menuHome;
		this.visible = visible;
	}

	@Override
	public void run() {
		// True shows the dot. Otherwise the dot is hidden only when hasNoRedDotReason confirms
		// no red-dot reason is left; in any other case its visibility is left as it is.
		if (visible) {
			menuHome.updatePoint.setVisibility(View.VISIBLE);
		} else if (ListenerRegistry.hasNoRedDotReason(menuHome.getContext())) {
			menuHome.updatePoint.setVisibility(View.GONE);
		}
	}
}
