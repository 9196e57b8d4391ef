/*
 * Handles the later action on the guide. It disables all four buttons of the first two pages,
 * closes the guide, resets keyguard positions and reports an ignore event.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class LaterClickListener implements View.OnClickListener {
	final GuideView guideView;

	LaterClickListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		this.guideView.updateButton1.setClickable(false);
		this.guideView.cancelButton1.setClickable(false);
		this.guideView.updateButton2.setClickable(false);
		this.guideView.cancelButton2.setClickable(false);
		// No preference is written, so the stored data limit stays as it was.
		this.guideView.onGuideConfirmed();
		KeyguardUiController.getInstance().resetPositions();
		WallpaperStats.reportUpdateTouchIgnore(this.guideView.getContext());
	}
}
