/*
 * Fades a collapsing item out in step with its rotation animator: icon alpha falls from 0.8 to 0,
 * background alpha from 153 to 0, and the view is redrawn each frame.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.ValueAnimator;

class ShrinkBackgroundListener implements ValueAnimator.AnimatorUpdateListener {
		final MenuItemView view;
		final MenuGroup group;


		ShrinkBackgroundListener(MenuGroup group, MenuItemView view) {
			this.group = group;
			this.view = view;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float fraction = 1.0f - animation.getAnimatedFraction();

			view.setIconAlpha(fraction * 0.8f);

			// For example, at an animated fraction of 0.25 the fraction is 0.75, giving an icon
			// alpha of 0.6 and a background of 114, truncated from 114.75.
			int alpha = (int) (fraction * 153.0f);
			view.setBackgroundAlpha(alpha);
			view.invalidate();
		}

	}
