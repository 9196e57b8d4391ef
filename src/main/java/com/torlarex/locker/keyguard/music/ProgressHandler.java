/*
 * Each message turns the controller's playback position into a progress fraction, only while
 * playing with a positive duration, and sends it to the player button, when present, and to the
 * loaded item.
 */
package com.torlarex.locker.keyguard.music;

import android.os.Message;

/**
 * The no-argument constructor binds to the looper of the creating thread.
 */
class ProgressHandler extends android.os.Handler {
	final MusicController controller;

	ProgressHandler(MusicController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message message) { 
		if (controller.getState() == com.pritevik.storylocker.util.PLayState.State.PLAYER
				&& controller.mDuration > 0) {
			// The float cast avoids integer division: position 30000 of duration 120000 gives
			// 0.25.
			float f = (float) controller.currentPosition / controller.mDuration;
			if (controller.getPlayerButton() != null) {
				controller.playerButton.setProgress(f);
			}
			controller.loadedItem.setProgress(f);
		}
	}
}
