/*
 * On each frame of an uncheck animation, shrinks a SelectedItem's label and its duplicate from
 * scaleFactor back to 1, fading the label in and the duplicate out.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.ValueAnimator;

class UncheckedAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final SelectedItem item;

	UncheckedAnimationListener(SelectedItem item) {
		this.item = item;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		// The scale falls linearly. With scaleFactor 1.3, fraction 0.25 gives 1.225.
		float scaleFactor = this.item.scaleFactor - (this.item.scaleFactor - 1f) * fraction;
		this.item.textView.setScaleX(scaleFactor);
		this.item.textView.setScaleY(scaleFactor);
		this.item.textViewClone.setScaleX(scaleFactor);
		this.item.textViewClone.setScaleY(scaleFactor);
		this.item.textView.setAlpha(fraction);
		this.item.textViewClone.setAlpha(1f - fraction);
	}
}
