package com.torlarex.locker.keyguard.menu;

import android.view.View;

class UpdatePointDelayedShowRunnable implements Runnable {
	final MenuHome menuHome;

	UpdatePointDelayedShowRunnable(MenuHome menuHome) {
		this.menuHome = menuHome;
	}

	@Override
	public void run() {
		// Shows the dot unconditionally; the caller checks for a red-dot reason before posting this.
		menuHome.updatePoint.setVisibility(View.VISIBLE);
	}
}
