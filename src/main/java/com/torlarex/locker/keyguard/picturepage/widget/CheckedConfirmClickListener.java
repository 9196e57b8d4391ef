/*
 * Handles the confirm button on the guide's third page. It locks that page's buttons and starts a
 * wallpaper download. If the checkbox is ticked it turns on the wallpaper update switch. It then
 * closes the guide, resets keyguard positions and reports the choice to both analytics reporters.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.util.Log;
import android.view.View;

import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class CheckedConfirmClickListener implements View.OnClickListener {
	final GuideView guideView;

	CheckedConfirmClickListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		Log.e("GuideView", "mUpdateButton.OnClickListener");
		// Both page-three buttons are made unclickable first, so a repeated tap cannot start
		// another download.
		this.guideView.updateButton3.setClickable(false);
		this.guideView.cancelButton3.setClickable(false);
		HaokanWallpaperDownloader.getInstance(this.guideView.getContext()).startDownload();
		// The switch is only written when the box is ticked; an unticked box leaves the stored
		// setting unchanged.
		if (this.guideView.lostUserCheckBox.isChecked()) {
			KeyguardPreferences.setWallpaperUpdateSwitch(this.guideView.getContext(), true);
		}
		this.guideView.onGuideConfirmed();
		KeyguardUiController.getInstance().resetPositions();
		EventReporter.reportGuideUpdateTouch(this.guideView.getContext(), this.guideView.lostUserCheckBox.isChecked());
		// The reported value is 2 when the checkbox is ticked and 1 otherwise.
		com.pritevik.storylocker.statistics.EventReporter.reportEvent(this.guideView.getContext(), 107, this.guideView.lostUserCheckBox.isChecked() ? 2:1);
	}
}
