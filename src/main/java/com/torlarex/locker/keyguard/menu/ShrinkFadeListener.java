/*
 * Fades a collapsing item out on the separate 200 ms animator used when a collapse is asked to
 * fade. Icon alpha goes from 0.8 to 0 and background alpha from 153 to 0, with a redraw each
 * frame.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.ValueAnimator;

class ShrinkFadeListener implements ValueAnimator.AnimatorUpdateListener {
	final MenuItemView view;
	final MenuGroup group;

	ShrinkFadeListener(MenuGroup group, MenuItemView view) {
		this.group = group;
		this.view = view;

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = 1.0f - animation.getAnimatedFraction();
		view.setIconAlpha(fraction * 0.8f);
		int alpha = (int) (fraction * 153.0f);
		view.setBackgroundAlpha(alpha);
		view.invalidate();
	}

}
