/*
 * Shows a loaded GioneeMagazineView inside the inherited media container. It resumes that view
 * while this page covers its parent's center and pauses it otherwise. The base class delivers the
 * loaded object through applyLoadedImage, and releaseImage empties the container.
 */
package com.pritevik.storylocker.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.velvotia.lockscreen.sdk.wrapper.MultiLoadWrapper.GioneeMagazineView;

public class QuadetiaView extends StoryImageView {
	
	protected GioneeMagazineView magazineView;

	public QuadetiaView(Context context) {
		super(context);
		DebugLogUtil.d("QuadetiaView", "QuadetiaView -> context = " + context.getPackageName());
		// The base class creates the media container hidden, so it must be shown here before the
		// magazine view can appear.
		mediaContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyLoadedImage(Object object) {
		super.applyLoadedImage(object);
		magazineView = null;
		if (object instanceof GioneeMagazineView) {
			magazineView = (GioneeMagazineView) object;
			if (magazineView.getParent() == null) {
				mediaContainer.removeAllViews();
				mediaContainer.addView(magazineView);
			} else if (magazineView.getParent() != this.mediaContainer) {
				mediaContainer.removeAllViews();
				((ViewGroup) magazineView.getParent()).removeView(magazineView);
				mediaContainer.addView(magazineView);
			}
		}
		updatePlayback();
	}
	
	protected void updatePlayback() {
		if (magazineView != null) {
			if (isVisibleOnScreen()) {
				magazineView.resume();
			} else {
				magazineView.pause();
			}
		}
	}

	@Override
	public void releaseImage() {
		super.releaseImage();
		mediaContainer.removeAllViews();
		magazineView = null;
	}
	
}
