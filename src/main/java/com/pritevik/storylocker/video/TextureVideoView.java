package com.pritevik.storylocker.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one looping video file on a TextureView. An empty path plays nothing.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	private static final String TAG = "TextureVideoView";

	private final String path;
	private MediaPlayer player;
	private Surface surface;
	private boolean prepared;
	private boolean wantPlay;

	public TextureVideoView(Context context, String path) {
		super(context);
		this.path = path;
		setSurfaceTextureListener(this);
	}

	public void start() {
		wantPlay = true;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (player == null) {
			player = new MediaPlayer();
			player.setLooping(true);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					if (wantPlay) {
						mp.start();
					}
				}
			});
			try {
				player.setDataSource(path);
				if (surface != null) {
					player.setSurface(surface);
				}
				player.prepareAsync();
			} catch (Exception e) {
				Log.w(TAG, "cannot play " + path, e);
				stop();
			}
		} else if (prepared && !player.isPlaying()) {
			player.start();
		}
	}

	public void pause() {
		wantPlay = false;
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	/** Releases the player; a later start prepares it again. */
	public void stop() {
		wantPlay = false;
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (player != null) {
			player.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (player != null) {
			player.setSurface(null);
		}
		if (surface != null) {
			surface.release();
			surface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
