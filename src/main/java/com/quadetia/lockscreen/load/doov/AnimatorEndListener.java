/*
 * When the animation it listens to ends, clears the owning DoovContentView's progress, resets it,
 * then asks the host callback to unlock.
 */
package com.quadetia.lockscreen.load.doov;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimatorEndListener extends AnimatorListenerAdapter {
	private DoovContentView owner;

	AnimatorEndListener(DoovContentView view) {
		this.owner = view;
	}

	public final void onAnimationEnd(Animator animation) {
		owner.setProgress(0.0F);
		owner.reset();
		owner.hostInfo.callback.unlock();
	}
}
