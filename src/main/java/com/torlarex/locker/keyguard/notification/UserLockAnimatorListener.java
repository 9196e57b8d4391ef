/*
 * When the helper's height animation ends, clears the user-locked state of the given child on the
 * stack layout and removes itself from heightAnimator, so it runs once.
 */
package com.torlarex.locker.keyguard.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UserLockAnimatorListener extends AnimatorListenerAdapter {

		final ExpandHelper helper;
		final View view;

		UserLockAnimatorListener(ExpandHelper helper, View v) {
			super();
			this.helper = helper;
			this.view = v;
		}

		public void onAnimationEnd(Animator animator) {
			helper.stackLayout.setUserLockedChild(view, false);
			helper.heightAnimator.removeListener(this);
		}
	}
