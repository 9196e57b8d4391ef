/*
 * On each frame of a check animation, scales a SelectedItem's label and its duplicate up from 1
 * toward the item's scaleFactor, and cross-fades from the label to the duplicate.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.ValueAnimator;

class CheckedAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final SelectedItem item;

	CheckedAnimationListener(SelectedItem item) {
		this.item = item;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		// The scale is interpolated linearly. With scaleFactor 1.3, fraction 0.5 gives 1.15.
		float scaleFactor = 1f + (this.item.scaleFactor - 1f) * fraction;
		this.item.textView.setScaleX(scaleFactor);
		this.item.textView.setScaleY(scaleFactor);
		this.item.textViewClone.setScaleX(scaleFactor);
		this.item.textViewClone.setScaleY(scaleFactor);
		this.item.textView.setAlpha(1f - fraction);
		this.item.textViewClone.setAlpha(fraction);
	}
}
