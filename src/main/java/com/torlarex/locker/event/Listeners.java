package com.torlarex.locker.event;

/**
 * 通知事件监听器
 */
public class Listeners {

	/**
	 * Callback interfaces that ListenerRegistry dispatches to; each one receives the new boolean
	 * state. LockStateListener carries the update red dot (an app update is available), not a lock.
	 */
	public interface LockStateListener {
		public void onUpdatePointChanged(boolean shown);
	}

	public interface NavigationListener {
		public void onNavigationChanged(boolean enabled);
	}

	public interface BlurListener {
		public void onBlurChanged(boolean enabled);
	}

	public interface KeyguardListener {
		public void onKeyguardChanged(boolean enabled);
	}

}
