/*
 * Logs a debug line when initialized, then leaves initialization and all message handling to
 * BaseMsgHandler, returning its results unchanged.
 */
package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadetia.appmain.citycode.Logger;
import com.quadetia.lockscreen.load.BaseMsgHandler;

public final class DoovMsgHandler extends BaseMsgHandler {

	@Override
	public final boolean initialize(Context context, Handler handler) {
		// The tag and the message are both the class name, so the log only marks that initialize
		// ran.
		Logger.getInstance().debug("DoovMsgHandler", "DoovMsgHandler");
		return super.initialize(context, handler);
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
