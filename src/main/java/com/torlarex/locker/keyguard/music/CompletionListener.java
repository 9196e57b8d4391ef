/*
 * When a track finishes, releases the controller's player and reports the end through the player
 * callback with the current music info.
 */
package com.torlarex.locker.keyguard.music;

import android.media.MediaPlayer;

import com.torlarex.locker.debug.AppDebugLogger;

class CompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	final MusicController controller;

	CompletionListener(MusicController controller) { 
		super();
		this.controller = controller;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		AppDebugLogger.debug(controller.TAG, "onCompletion ");
		// Release runs before the callback, so the callback always sees the player already
		// released.
		controller.release();
		controller.getPlayerCallback().onPlayEnd(true, controller.getMusicInfo());
	}
}
