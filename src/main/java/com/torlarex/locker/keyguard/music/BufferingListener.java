/*
 * Stores the MediaPlayer's latest buffering percentage, 0 to 100, in the controller's
 * bufferPercent field, replacing the previous value.
 */
package com.torlarex.locker.keyguard.music;

import android.media.MediaPlayer;

class BufferingListener implements android.media.MediaPlayer.OnBufferingUpdateListener {
	final MusicController controller;

	BufferingListener(MusicController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int i) { // i缓存进度
		controller.bufferPercent = i;
	}
}
