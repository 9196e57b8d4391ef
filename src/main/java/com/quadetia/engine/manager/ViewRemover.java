/*
 * Removes the play_game loading view from the root view after its delay. It clears the background
 * before recycling the bitmap, and skips a null bitmap left by a failed decode.
 */
package com.quadetia.engine.manager;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

final class ViewRemover implements Runnable {
	private final View view;
	private final Bitmap bitmap;
	private EngineManager engine;

	ViewRemover(EngineManager engine, View view, Bitmap bm) {
		this.engine = engine;
		this.view = view;
		this.bitmap = bm;
	}

	@Override
	public final void run() {
		((ViewGroup) engine.rootView).removeView(view);
		view.setBackground(null);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
