/*
 * Handles the no-thanks button on the guide's third page. It disables that page's two buttons and
 * closes the guide, with no download and no settings change. It then resets keyguard positions and
 * counts the refusal in both analytics reporters.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.view.View;

import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class NoThanksClickListener implements View.OnClickListener {
	final GuideView guideView;

	NoThanksClickListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		this.guideView.updateButton3.setClickable(false);
		this.guideView.cancelButton3.setClickable(false);
		this.guideView.onGuideConfirmed();
		KeyguardUiController.getInstance().resetPositions();
		EventReporter.onEvent(this.guideView.getContext(), "guide_leave_user_update_close_touch_nothanks");
		com.pritevik.storylocker.statistics.EventReporter.reportCount(this.guideView.getContext(), 108);
	}
}
