/*
 * Handles the update button on the guide's first page. It swaps button clickability from page one
 * to page two and cross-fades the first layout out and the second one in. It marks the stored
 * guide wallpaper as being on page two. It then refreshes the loader, starts a wallpaper download
 * and reports the tap.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.haokan.HaokanLoader;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.pritevik.storylocker.database.WallpaperDB;

class UpdateButtonListener implements View.OnClickListener {
	final GuideView guideView;

	UpdateButtonListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		Log.e("GuideView", "mUpdateButton.OnClickListener");
		// Page one's buttons are locked so repeated taps cannot restart the transition. Page two's
		// buttons become usable.
		this.guideView.updateButton1.setClickable(false);
		this.guideView.cancelButton1.setClickable(false);
		this.guideView.updateButton2.setClickable(true);
		this.guideView.cancelButton2.setClickable(true);
		
		AnimatorSet animSet = new AnimatorSet();
		// The two alpha animators play together in one set, lasting 500 ms after a 10 ms delay.
		// UpdateAnimatorListener shows page two when the set starts and hides page one when it
		// ends or is cancelled.
		ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(this.guideView.guideLayout1, "alpha", new float[]{1,0});
		ObjectAnimator objAnim2 = ObjectAnimator.ofFloat(this.guideView.guideLayout2, "alpha", new float[]{0,1});
		animSet.play(objAnim1).with(objAnim2);
		animSet.setDuration(500);
		animSet.setStartDelay(10);
		animSet.addListener(new UpdateAnimatorListener(this));
		animSet.start();
		// The wallpaper's image key is changed and written back to the database. Without an
		// attached wallpaper this step is skipped, and the refresh and download still run.
		if (this.guideView.wallpaper != null) {
			this.guideView.wallpaper.setImgKey("DATA_GUIDE_PAGE_TWO");
			WallpaperDB.getInstance(this.guideView.getContext()).updateWallpaper(this.guideView.wallpaper);
		}
		HaokanLoader.getInstance(this.guideView.getContext()).refresh();
		HaokanWallpaperDownloader.getInstance(this.guideView.getContext()).startDownload();
		WallpaperStats.reportUpdateTouch(this.guideView.getContext());
	}
}
