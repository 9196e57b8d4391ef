package com.quadetia.lockscreen.load.doov;

import android.content.Context;

import com.quadetia.framework.DoovHostInfo;

import java.io.File;

/**
 * 解锁主题的图片：星光（star.png）和烟花帧（FangDa0000..0028.png），在宿主给出的主题目录中
 */
final class DoovResourceHelper {
	private final DoovHostInfo info;

	DoovResourceHelper(DoovHostInfo info) {
		this.info = info;
	}

	final void init(Context context) {
		String path = info.resourcePath;
		if (new File(path + "star.png").isFile()) {
			DoovContentView.sparkleBitmap = DoovViewUnlocker.decodeBitmap(path + "star.png", 1.0f);
		}
		if (new File(path + "FangDa0028.png").isFile()) {
			ZoomSprite.loadFrames(path, 1.0f);
		}
	}

	final void release(Context context) {
		if (DoovContentView.sparkleBitmap != null) {
			DoovContentView.sparkleBitmap.recycle();
			DoovContentView.sparkleBitmap = null;
		}
	}

	/** 拖动时跟随手指的星光；没有 star.png 时为 null */
	final ParticleEffect createStars(float x, float y) {
		String path = info.resourcePath;
		return new File(path + "star.png").isFile() ? new StarEffect(x, y, path, 1.0f) : null;
	}
}
