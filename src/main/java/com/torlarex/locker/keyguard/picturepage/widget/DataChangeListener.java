/*
 * Keeps the guide's SelectedBar in step with stored preferences. When the limit-size option list
 * changes, it rebuilds the bar's items from the stored list and the stored current limit.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.data.KeyguardPreferences;

class DataChangeListener implements AppPreferences.PreferenceChangeListener {
	final GuideView guideView;

	DataChangeListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onPreferenceChanged(String key, String newValue) {
		// Changes to other keys are ignored, and so is any change while the guide has no bar yet.
		if (key.equals(KeyguardPreferences.getLimitDateSizeKey()) && this.guideView.selectedBar != null) {
			String dataOlud = KeyguardPreferences.getLimitDateSize(this.guideView.getContext().getApplicationContext());
			float curentdate = KeyguardPreferences.getLimitData(this.guideView.getContext().getApplicationContext());
			this.guideView.selectedBar.setSelectedItems(dataOlud, curentdate, false);
			// The literal 1 is an int, so the position overload is called. A stored limit of 0
			// therefore selects the second item (index 1), provided the bar has at least two
			// children.
			if ((double)curentdate == 0.0) {
				this.guideView.selectedBar.setSelectedPostion(1);
			}
		}
	}
}
