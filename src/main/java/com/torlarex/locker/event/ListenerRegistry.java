/*
 * Static publish/subscribe hub for four boolean settings events. Components register a callback in
 * one of four static lists. Code that changes a state calls the matching notify method, which
 * invokes each callback then in that list synchronously, on the calling thread and in registration
 * order. UpdateStateListener, for example, calls notifyUpdatePointChanged after it flips the
 * stored update flag. The two red-dot checks read stored preferences and do not touch the lists,
 * and no locking guards the lists.
 */
package com.torlarex.locker.event;

import android.content.Context;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.Listeners.BlurListener;
import com.torlarex.locker.event.Listeners.KeyguardListener;
import com.torlarex.locker.event.Listeners.LockStateListener;
import com.torlarex.locker.event.Listeners.NavigationListener;

import java.util.ArrayList;

/**
 * 消息通知中心
 */
public class ListenerRegistry {

	/**
	 * The lists live for the whole process, so a registered listener stays reachable until it is
	 * removed. Adding the same listener twice makes it fire twice, and each remove drops one
	 * occurrence.
	 */
	private static ArrayList<LockStateListener> lockStateListeners = new ArrayList<LockStateListener>();
	private static ArrayList<NavigationListener> navigationListeners = new ArrayList<NavigationListener>();
	private static ArrayList<BlurListener> blurListeners = new ArrayList<BlurListener>();
	private static ArrayList<KeyguardListener> keyguardListeners = new ArrayList<KeyguardListener>();

	public static void addLockStateListener(LockStateListener listener) {
		lockStateListeners.add(listener);
	}

	public static void removeLockStateListener(LockStateListener listener) {
		lockStateListeners.remove(listener);
	}

	public static void addNavigationListener(NavigationListener listener) {
		navigationListeners.add(listener);
	}

	public static void removeNavigationListener(NavigationListener listener) {
		navigationListeners.remove(listener);
	}

	public static void addBlurListener(BlurListener listener) {
		blurListeners.add(listener);
	}

	public static void removeBlurListener(BlurListener listener) {
		blurListeners.remove(listener);
	}

	public static void addKeyguardListener(KeyguardListener listener) {
		keyguardListeners.add(listener);
	}

	public static void notifyUpdatePointChanged(boolean shown) {
		// This iterates the live list, so a callback that adds or removes a listener of the same
		// kind makes the iterator throw ConcurrentModificationException.
		for (LockStateListener listener : lockStateListeners) {
			listener.onUpdatePointChanged(shown);
		}
	}

	public static void notifyNavigationChanged(boolean enabled) {
		for (NavigationListener listener : navigationListeners) {
			listener.onNavigationChanged(enabled);
		}
	}

	public static void notifyBlurChanged(boolean enabled) {
		for (BlurListener listener : blurListeners) {
			listener.onBlurChanged(enabled);
		}
	}

	public static void notifyKeyguardChanged(boolean enabled) {
		for (KeyguardListener listener : keyguardListeners) {
			listener.onKeyguardChanged(enabled);
		}
	}

	/**
	 * True only when no menu red-dot reason is pending: the update, auto-start and feedback flags
	 * are all false and the new-category list is empty. Any one of them being set makes
	 * hasRedDotReason true.
	 */
	public static boolean hasNoRedDotReason(Context context) {
		return !KeyguardPreferences.isAccortWithUpdatePoint(context)
				&& !KeyguardPreferences.isSaveWhetherAutoStartPoint(context)
				&& !KeyguardPreferences.isShowFeedbackReddot(context)
				&& KeyguardPreferences.getNewCategoryNotFavorite(context)
						.size() == 0;
	}

	public static boolean hasRedDotReason(Context context) {
		return !hasNoRedDotReason(context);
	}
}
