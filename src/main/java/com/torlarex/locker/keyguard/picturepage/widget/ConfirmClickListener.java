/*
 * Handles the confirm button of the data-limit guide. It saves the value picked on the SelectedBar
 * as the data limit, closes the guide, resets keyguard positions and reports the chosen value.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class ConfirmClickListener implements View.OnClickListener {
	final GuideView guideView;

	ConfirmClickListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		// All four buttons of the first two pages are disabled before the guide closes.
		this.guideView.updateButton1.setClickable(false);
		this.guideView.cancelButton1.setClickable(false);
		this.guideView.updateButton2.setClickable(false);
		this.guideView.cancelButton2.setClickable(false);
		// The saved limit is guideView.selectedValue, which SelectedValueListener updates when a
		// bar item is tapped.
		KeyguardPreferences.setLimitData(this.guideView.getContext(), this.guideView.selectedValue);
		this.guideView.onGuideConfirmed();
		KeyguardUiController.getInstance().resetPositions();
		WallpaperStats.reportUpdateTouchOk(this.guideView.getContext(), this.guideView.selectedValue);
	}
}
