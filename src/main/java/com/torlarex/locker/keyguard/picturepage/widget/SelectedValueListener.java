/*
 * Copies the value of a tapped bar item into the guide's selectedValue, which ConfirmClickListener
 * later saves as the data limit.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

class SelectedValueListener implements SelectedBar.OnSelectedChangeListener {
	final GuideView guideView;

	SelectedValueListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onSelectedChanged(SelectedBar.Item item) {
		this.guideView.selectedValue = item.value;
	}
}
