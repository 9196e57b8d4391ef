package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.quadetia.framework.DoovHostInfo;

/**
 * 拼图解锁：把拼块向右拖过一半宽度即解锁
 */
final class PuzzleUnlockView extends View {
	private final DoovHostInfo hostInfo;
	private float downX;

	PuzzleUnlockView(Context context, DoovHostInfo info, DoovResourceHelper resource) {
		super(context);
		hostInfo = info;
		setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > getWidth() / 2.0F) {
			hostInfo.callback.unlock();
		}
		return true;
	}
}
