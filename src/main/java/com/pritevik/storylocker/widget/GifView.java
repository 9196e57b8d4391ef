package com.pritevik.storylocker.widget;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.pritevik.storylocker.util.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Full-page view that plays an unpacked GIF wallpaper file (Android 9 and later).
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
		if (file != null && file.isFile() && Build.VERSION.SDK_INT >= 28) {
			try {
				ByteBuffer bytes = ByteBuffer.wrap(FileUtils.readFileBytes(path));
				drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(bytes));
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
