/*
 * Builds one of four unlock views chosen by a theme key and hands it a freshly initialised
 * DoovResourceHelper, which is released on destroy. It also offers the bitmap decoder the particle
 * effects use to load scaled images.
 */
package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.quadetia.framework.DoovHostInfo;
import com.quadetia.framework.unlocker.UnlockerPlugin;

public class DoovViewUnlocker implements UnlockerPlugin {
	private Context mContext;
	private DoovResourceHelper mDoovTextStringValueUtil;

	/**
	 * 加载指定扩展分辨率下的bitmap（直接将path地址读取的bitmap放到bitmap上再进行适应手机分辨率的处理）
	 * 
	 * @param path
	 *            文件地址
	 * @param scale
	 *            扩展分辨率
	 */
	public static Bitmap decodeBitmap(final String path, float scale) {
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeFile(path);
		// At scale 1 the decoded bitmap is returned as is; otherwise it is scaled about its centre
		// into a new bitmap and the original is recycled.
		if (scale != 1.0f) {
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);
			Bitmap bitmap_new = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			bitmap = bitmap_new;
		}
		return bitmap;
	}

	@Override
	public View loadUnlockerView(String theme, DoovHostInfo info) {
		View v = null;
		mContext = info.context;
		mDoovTextStringValueUtil = new DoovResourceHelper(info);
		mDoovTextStringValueUtil.init(mContext);

		// Theme keys other than these four fall through and return null.
		if(theme.equals("yjzq")) {
			v = new DoovLayout(mContext, info, mDoovTextStringValueUtil);
		} else if(theme.equals("qpjs")) {
			v = new PuzzleUnlockView(mContext, info, mDoovTextStringValueUtil);
		} else if(theme.equals("hdjs")) {
			v = new HandUnlockView(mContext, info, mDoovTextStringValueUtil);
		} else if(theme.equals("qjjs")) {
			v = new ShakeUnlockView(mContext, info, mDoovTextStringValueUtil);
		}
		return v;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestory() {
		// If loadUnlockerView was never called the helper is null and the resulting exception is
		// swallowed.
		try {
			mDoovTextStringValueUtil.release(mContext);
		} catch (Exception e) {
		}
	}

}
