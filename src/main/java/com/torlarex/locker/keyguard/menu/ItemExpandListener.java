/*
 * Tracks one item's expand animation set. Any start marks the group as expanding, only the set
 * flagged as last clears that flag, and each finished item shows its update point.
 */
package com.torlarex.locker.keyguard.menu;

import android.animation.Animator;

class ItemExpandListener implements Animator.AnimatorListener {
	final MenuGroup group;
	final boolean isLastItem;
	final MenuItemView view;

	ItemExpandListener(MenuGroup group, boolean isLastItem, MenuItemView view) {
		super();
		this.group = group;
		this.isLastItem = isLastItem;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		group.isExpanding = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The last item has the largest start delay, so with equal durations its end marks when
		// every item is done.
		if (isLastItem) {
			group.isExpanding = false;
		}
		view.setUpdatePointVisible(true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
