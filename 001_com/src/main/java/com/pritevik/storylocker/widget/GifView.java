package com.pritevik.storylocker.widget;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * Full-page view that plays an unpacked GIF wallpaper file.
 */
public class GifView extends ImageView {

	private String gifPath;

	public GifView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * Shows the GIF at path; a missing or undecodable file leaves the view empty.
	 */
	public void setGifPath(String path) {
		if (path != null && path.equals(gifPath)) {
			return;
		}
		gifPath = path;
		Drawable drawable = null;
		File file = path == null ? null : new File(path);
		if (file != null && file.isFile()) {
			try {
				drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
			} catch (Exception e) {
				Log.w("GifView", "decode " + path, e);
			}
		}
		setImageDrawable(drawable);
		if (drawable instanceof Animatable && isAttachedToWindow()) {
			((Animatable) drawable).start();
		}
	}

	public String getGifPath() {
		return gifPath;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
		super.onDetachedFromWindow();
	}
}
