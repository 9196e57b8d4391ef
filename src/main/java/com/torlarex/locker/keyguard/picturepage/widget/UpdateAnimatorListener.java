/*
 * Listens to the cross-fade from page one to page two that UpdateButtonListener starts. At the
 * start it shows the second layout at zero alpha and reports that it was shown. When the fade ends
 * or is cancelled, it hides the first layout.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.Animator;
import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;

class UpdateAnimatorListener implements Animator.AnimatorListener {
	final UpdateButtonListener owner;

	UpdateAnimatorListener(UpdateButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Alpha is zeroed before the layout is made visible, so page two starts transparent and
		// the fade raises it.
		this.owner.guideView.guideLayout2.setAlpha(0);
		this.owner.guideView.guideLayout2.setVisibility(View.VISIBLE);
		WallpaperStats.reportUpdateSecondShow(this.owner.guideView.getContext());
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Cancel and end both hide page one, so it is gone however the fade stops.
		this.owner.guideView.guideLayout1.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.owner.guideView.guideLayout1.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
