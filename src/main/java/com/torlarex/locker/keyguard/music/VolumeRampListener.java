/*
 * Sets each animated value as both the left and right volume of the controller's player, skipping
 * frames while no player exists.
 */
package com.torlarex.locker.keyguard.music;

import android.animation.ValueAnimator;

class VolumeRampListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
	final MusicController controller;

	VolumeRampListener(MusicController controller) { 
		super();
		this.controller = controller;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		if (controller.mediaPlayer != null) {
			// The cast expects a Float animator, for example one built with ofFloat; other value
			// types throw ClassCastException.
			float f = ((Float) animator.getAnimatedValue())
					.floatValue();
			controller.mediaPlayer.setVolume(f, f);
		}
	}
}
