package com.pritevik.storylocker.magazine;

import android.content.Context;

import com.velvotia.lockscreen.sdk.wrapper.MultiLoadWrapper;

import java.io.File;

/**
 * Checks unpacked magazine wallpapers and builds their views on one shared magazine engine
 * wrapper.
 */
public class MagazineManager {

	private static MagazineManager instance;

	private final Context context;
	private MultiLoadWrapper wrapper;

	private MagazineManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized MagazineManager getInstance(Context context) {
		if (instance == null) {
			instance = new MagazineManager(context);
		}
		return instance;
	}

	/** A magazine directory holds its background image at the top level. */
	public boolean isValidMagazineDir(String dirPath) {
		File[] files = dirPath == null ? null : new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith("background")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs on a loader thread, so the shared wrapper is made under the lock. */
	public Object createMagazineView(String path) {
		MultiLoadWrapper.GioneeMagazineView view;
		synchronized (this) {
			if (wrapper == null) {
				wrapper = new MultiLoadWrapper(context);
				wrapper.create();
			}
			view = new MultiLoadWrapper.GioneeMagazineView(context, wrapper);
		}
		view.load(path, null);
		return view;
	}
}
