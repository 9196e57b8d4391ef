package com.torlarex.locker.event;

/**
 * 通知事件监听器
 */
public class Listeners {

	/**
	 * Callback interfaces that ListenerRegistry dispatches to; each one receives the new boolean
	 * state.
	 */
	public interface LockStateListener {
		public void onLockStateChanged(boolean two);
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
