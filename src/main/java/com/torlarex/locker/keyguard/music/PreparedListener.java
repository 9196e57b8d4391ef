/*
 * When the player finishes preparing, tells the controller the music is ready and then starts
 * playback, in that order.
 */
package com.torlarex.locker.keyguard.music;

import android.media.MediaPlayer;

class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {
	final MusicController controller;

	PreparedListener(MusicController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		controller.onMusicReady();
		controller.start();
	}
}
