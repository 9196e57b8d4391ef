/*
 * Handles the guide's decline action. It disables buttons, closes the guide, resets keyguard
 * positions and records a no-thanks event.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class CloseClickListener implements View.OnClickListener {
	final GuideView guideView;

	CloseClickListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		// Only three buttons are changed here; cancelButton2 keeps its current clickable state.
		this.guideView.updateButton1.setClickable(false);
		this.guideView.cancelButton1.setClickable(false);
		this.guideView.updateButton2.setClickable(false);
		this.guideView.onGuideConfirmed();
		KeyguardUiController.getInstance().resetPositions();
		WallpaperStats.reportUpdateNoThanks(this.guideView.getContext());
	}
}
