/*
 * Tracks one item's collapse animation set. Any start marks the group as shrinking and hides the
 * item's update point. Only the set flagged as last clears that flag and, unless it was cancelled,
 * runs the group's dismiss action.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.Animator;
import android.util.Log;

class ShrinkAnimatorListener implements Animator.AnimatorListener {
		final MenuGroup group;
		final MenuItemView view;
		final boolean isLastItem;
		private boolean canceled;

		ShrinkAnimatorListener(MenuGroup group, boolean isLastItem, MenuItemView view) {
			this.group = group;
			this.view = view;
			this.isLastItem = isLastItem;
			canceled = false;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			group.isShrinking = true;
			view.setUpdatePointVisible(false);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (isLastItem) {
				if (!canceled && group.dismissRunnable != null) {
					group.dismissRunnable.run();
				}

				group.isShrinking = false;
			}
			// onAnimationCancel runs before onAnimationEnd, so the flag is read above and cleared
			// only after that.
			canceled = false;
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
			Log.v("MenuGroup", "createShrinkAnimator onAnimationCancel");
			canceled = true;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

	}
