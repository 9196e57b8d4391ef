/*
 * Binds the lock view to the status notifier, the lock helper and the weather content source as
 * the base handler reaches its prepare, ready and extras stages. It also turns message code 12
 * into status updates and passes every other code to the base handler.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadetia.appmain.citycode.Logger;
import com.quadetia.lockscreen.load.BaseMsgHandler;
import com.quadetia.ads.ActionTracker;

public final class VivoMsgLoader extends BaseMsgHandler {

	@Override
	protected final boolean hideView() {
		ActionTracker.getInstance().onHideView();
		return true;
	}

	@Override
	protected final void onPrepareView() {
		mLockView.bindHostManager(StatusNotifier.getInstance());
	}

	@Override
	protected final void onReadyView() {
		mLockView.bindLockManager(StatusHelper.getInstance());
	}

	@Override
	protected final void onLoadExtras() {
		mLockView.bindContentSource("content://weather/weather", WeatherManager.getInstance());
	}

	@Override
	protected final void initCoreServices() {
		// NO NEED
	}

	@Override
	public final boolean initialize(Context context, Handler runner) {
		Logger.getInstance().debug("VivoMsgHandler", "VivoMsgHandler");
		return super.initialize(context, runner);
	}

	@Override
	public final Object handleMessage(Message msg) {
		int m = msg.what;
		switch (m) {
		case 12: {
			// arg1 selects which state the value in obj updates
			int type = msg.arg1;
			// obj must be a non-null Double; the int cast drops the fraction, so 21.7 becomes 21.
			double value = (Double) msg.obj;
			// An arg1 of 0 becomes notifier type 1, which sets value and calls onValueChanged; an
			// arg1 of 1 becomes type 2, which sets flagValue and calls onFlagChanged.
			if (type == 0) {
				StatusNotifier.getInstance().setState(1, (int) value);
			} else if (type == 1) {
				StatusNotifier.getInstance().setState(2, (int) value);
			}
			// Code 12 counts as handled even when arg1 is neither 0 nor 1 and nothing is stored.
			return true;
		}
		default:
			return super.handleMessage(msg);
		}
	}
}
