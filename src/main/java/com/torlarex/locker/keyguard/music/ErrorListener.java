/*
 * Logs every MediaPlayer error, and only for MEDIA_ERROR_UNKNOWN releases the player and reports
 * the end through the callback, as completion does.
 */
package com.torlarex.locker.keyguard.music;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements android.media.MediaPlayer.OnErrorListener {
	final MusicController controller;

	ErrorListener(MusicController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public boolean onError(MediaPlayer player, int i, int j) { 
		Log.e(controller.TAG, "MediaPlayer onError what = " + i + " extra = " + j);
		if (i == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			controller.release();
			controller.getPlayerCallback()
					.onPlayEnd(true, controller.getMusicInfo());
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
