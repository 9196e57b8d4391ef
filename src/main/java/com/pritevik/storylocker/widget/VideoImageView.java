/*
 * Page that plays the wallpaper's video in a TextureVideoView placed in the media container, and
 * tracks whether it is playing. play creates the player on first use, caches it through the image
 * loader and attaches it via applyLoadedImage. updatePlayback pauses the player whenever the page
 * no longer covers its parent's center.
 */
package com.pritevik.storylocker.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.video.TextureVideoView;

public class VideoImageView extends StoryImageView {

	private TextureVideoView videoView;
	
	private boolean playing = false;
	
	public VideoImageView(Context context) {
		super(context);
		mediaContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyLoadedImage(Object object) {
		super.applyLoadedImage(object);
		videoView = null;
		if (object instanceof TextureVideoView) {
			videoView = (TextureVideoView) object;
			if (videoView.getParent() == null) {
				mediaContainer.removeAllViews();
				mediaContainer.addView(videoView);
			} else if (videoView.getParent() != this.mediaContainer) {
				mediaContainer.removeAllViews();
				((ViewGroup) videoView.getParent()).removeView(videoView);
				mediaContainer.addView(videoView);
			}
		}
		updatePlayback();
	}
	
	protected void updatePlayback() {
		if (videoView != null) {
			// Keeps the flag in step with the player: it is forced to false when paused off
			// screen, and otherwise copied from the player's own state.
			if (!isVisibleOnScreen()) {
				videoView.pause();
				playing = false;
			} else if (videoView.isPlaying()) {
				playing = true;
			} else {
				playing = false;
			}
		}
	}
	
	public boolean isPlaying() {
		return playing;
	}

	public void play() {
		playing = true;
		if (videoView == null) {
			// Needs imageLoader and wallpaper to be set. The cache key ends with this view's
			// hashCode, so each view stores its own player. applyLoadedImage then attaches the
			// player and may pause it at once if the page is off screen.
			videoView = new TextureVideoView(getContext(), StoreManager.getVideoPath(wallpaper));
			videoView.start();
			imageLoader.putCache(wallpaper.getImgKey() + "_video" + hashCode(), videoView);
			applyLoadedImage(videoView);
		} else {
			videoView.start();
		}
	}
	
	public void pause() {
		playing = false;
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	public void releaseImage() {
		super.releaseImage();
		mediaContainer.removeAllViews();
		videoView = null;
	}
	
}
