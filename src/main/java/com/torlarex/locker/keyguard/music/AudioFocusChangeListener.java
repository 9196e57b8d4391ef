/*
 * Pauses the controller's playback on any loss of audio focus while its state is PLAYER, and
 * records this in the shared isPausedByAudioFocusLoss flag. A later focus gain resumes playback
 * only when that flag is set, so playback paused for other reasons stays paused.
 */
package com.torlarex.locker.keyguard.music;

import android.media.AudioManager;

import com.torlarex.locker.debug.AppDebugLogger;

class AudioFocusChangeListener implements android.media.AudioManager.OnAudioFocusChangeListener { 
	final MusicController controller;

	AudioFocusChangeListener(MusicController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onAudioFocusChange(int i) {
		switch (i) {
		default:
			AppDebugLogger.debug(controller.TAG,
					"Unknown audio focus change code");
			break;

		case AudioManager.AUDIOFOCUS_GAIN:
			AppDebugLogger.debug(controller.TAG, (new StringBuilder()).append(
					"AUDIOFOCUS_GAIN  isPausedByAudiofocusLoss = ").append(
					controller.isPausedByAudioFocusLoss).toString());
			// Only a pause caused by focus loss is undone here; the flag is cleared after start
			// and before updatePlayState, so the refreshed state sees it reset.
			if (controller.isPausedByAudioFocusLoss) {
				controller.start();
				controller.isPausedByAudioFocusLoss = false;
				controller.updatePlayState();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			AppDebugLogger.debug(controller.TAG, "AUDIOFOCUS_LOSS");
			if (controller.getState() == com.pritevik.storylocker.util.PLayState.State.PLAYER) {
				controller.isPausedByAudioFocusLoss = true;
				controller.pause();
				controller.updatePlayState();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			AppDebugLogger.debug(controller.TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
			if (controller.getState() == com.pritevik.storylocker.util.PLayState.State.PLAYER) {
				controller.isPausedByAudioFocusLoss = true;
				controller.pause();
				controller.updatePlayState();
			}
			break;

		// Ducking is handled like the other losses: playback is paused rather than lowered in
		// volume.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			AppDebugLogger.debug(controller.TAG,
					"AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			if (controller.getState() == com.pritevik.storylocker.util.PLayState.State.PLAYER) {
				controller.isPausedByAudioFocusLoss = true;
				controller.pause();
				controller.updatePlayState();
			}
			break;
		}
	}
}
