package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.quadetia.framework.DoovHostInfo;

/**
 * 手掌解锁：按住不放即解锁
 */
final class HandUnlockView extends View implements View.OnLongClickListener {
	private final DoovHostInfo hostInfo;

	HandUnlockView(Context context, DoovHostInfo info, DoovResourceHelper resource) {
		super(context);
		hostInfo = info;
		setBackgroundColor(Color.rgb(0x00, 0x96, 0x88));
		setOnLongClickListener(this);
	}

	@Override
	public final boolean onLongClick(View v) {
		hostInfo.callback.unlock();
		return true;
	}
}
