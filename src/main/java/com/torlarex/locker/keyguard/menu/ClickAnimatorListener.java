/*
 * Runs the side effects of a menu item's click animation on its MenuGroup. At start it hides the
 * blind, raises the group's clicking flag and advances the item's icon. At an uncancelled end it
 * reports the selection, runs the dismiss action and marks the group collapsed.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.Animator;

class ClickAnimatorListener implements Animator.AnimatorListener {
	final MenuGroup group;
	final MenuItemView view;
	private boolean canceled;

	ClickAnimatorListener(MenuGroup group, MenuItemView view) {
		this.group = group;
		this.view = view;
		canceled = false;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (group.menuListener != null) {
			group.menuListener.onHideBlind();
		}
		group.isClicking = true;

		view.advanceIconState();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Android calls onAnimationCancel before onAnimationEnd, so a cancelled click reports
		// nothing and dismisses nothing.
		if (!canceled) {
			if (group.menuListener != null) {
				group.menuListener.onItemSelected(view.getId());
			}
			if (group.dismissRunnable != null) {
				group.dismissRunnable.run();
			}
			group.expanded = false;
		}
		canceled = false;
		group.isClicking = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		canceled = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
