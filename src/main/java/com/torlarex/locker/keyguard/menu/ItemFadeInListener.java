/*
 * Fades a menu item in during expansion: icon alpha follows the animated fraction from 0 to 1,
 * while background alpha rises from 102 to 153.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.ValueAnimator;

class ItemFadeInListener implements ValueAnimator.AnimatorUpdateListener {
		final MenuItemView view;
		final MenuGroup group;

		ItemFadeInListener(MenuGroup group, MenuItemView view) {
			this.group = group;
			this.view = view;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float fraction = animation.getAnimatedFraction();
			view.setIconAlpha(fraction);
			// For example, fraction 0.5 gives 25.5 + 102 = 127.5, truncated to 127.
			int alpha = (int) (fraction * 51.0f + 102.0f);
			view.setBackgroundAlpha(alpha);
		}
	}
