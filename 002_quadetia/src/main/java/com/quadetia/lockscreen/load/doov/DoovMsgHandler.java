package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadetia.base.log.LogManager;
import com.quadetia.lockscreen.load.BaseMsgHandler;

public final class DoovMsgHandler extends BaseMsgHandler {

	@Override
	public final boolean init(Context context, Handler handler) {
		LogManager.getInstance().log("DoovMsgHandler", "DoovMsgHandler");
		return super.init(context, handler);
	}

	/**
	 * Handles no codes of its own; every message goes on to BaseMsgHandler.
	 */
	public final Object handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}

		return super.handleMessage(msg);
	}
}
