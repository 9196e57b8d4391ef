/*
 * Animates the selection indicator of a SelectedBar. On each frame it sets the two ends of the
 * indicator line from the animated fraction and then redraws the bar.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.ValueAnimator;

class BarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final SelectedBar bar;
	final float startX;
	final float endX;
	final float travelDistance;

	BarAnimationListener(SelectedBar bar, float startX, float travelDistance, float endX) {
		this.bar = bar;
		this.startX = startX;
		this.travelDistance = travelDistance;
		this.endX = endX;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		// In the first half the far end stretches from startX to endX while the near end stays
		// put. In the second half the near end catches up. For example, with startX 100 and endX
		// 300, fraction 0.25 gives 100..200 and fraction 0.75 gives 200..300.
		if (fraction <= 0.5f) {
			this.bar.indicatorStartX = this.startX;
			this.bar.indicatorEndX = this.startX + this.travelDistance * fraction / 0.5f;
		} else {
			this.bar.indicatorStartX = this.startX + this.travelDistance * (fraction - 0.5f) / 0.5f;
			this.bar.indicatorEndX = this.endX;
		}
		this.bar.invalidate();
	}
}
