/*
 * On the Timer's thread, while a player exists and the state is PLAYER, reads the playback
 * position into the controller and posts message 0 so the handler refreshes on its looper.
 */
package com.torlarex.locker.keyguard.music;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final MusicController controller;

	ProgressTimerTask(MusicController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.mediaPlayer != null
				&& controller.getState() == com.pritevik.storylocker.util.PLayState.State.PLAYER) {			
			controller.currentPosition = controller.mediaPlayer
			.getCurrentPosition();
			controller.mHandler.sendEmptyMessage(0);
		}
	}
}
