/*
 * Plugs vendor pieces into the base lock-screen message handler: the weather provider, the
 * feedback settings and the JavaScript bridge. For intents typed "camera", it overrides both the
 * show decision and the launch, routing them through CameraLauncher.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.quadetia.util.BitmapLoader;
import com.quadetia.appmain.citycode.Logger;
import com.quadetia.appmain.extracommand.ExtraCommandUtil;
import com.quadetia.lockscreen.load.BaseMsgHandler;

/**
 * @description Implementation of the interface for message processing from
 *              the unlock mechanisms
 */
public final class QikuMsgHandler extends BaseMsgHandler {

	@Override
	protected final void onLoadExtras() {
		mLockView.addDataProvider("content://weather/weather", WeatherModule.getInstance());
	}

	@Override
	protected final void onReadyView() {
		mLockView.setFeedbackSettings(new FeedbackSettings());
	}

	@Override
	public final boolean initialize(Context context, Handler handler) {
		Logger.getInstance().debug("QikuMsgHandler", "QikuMsgHandler");
		// The JavaScript bridge is installed only after base initialization succeeds.
		if (!super.initialize(context, handler)) {
			return false;
		}
		ExtraCommandUtil
				.setIExtraCommandUtilJSInterface(new H5SupportJsInterface(mContext));
		return true;
	}
	
	@Override
	protected final void initCoreServices() {
		// No core services.
	}

	 @Override
	public final boolean shouldShow(Intent intent) {
	 // && binds tighter than ?:, so false is returned only when the type is "camera" and the
	 // property check is true. Any other intent, or a camera intent with the check false, goes to
	 // super.shouldShow.
	 return "camera".equals(BitmapLoader.getIntentType(intent))
	 && CameraLauncher.getInstance(mContext).isFingerprintUnlocked() ?
	 false : super.shouldShow(intent);
	 }

	
	 @Override
	 public final void launchIntent(Intent intent) {
	 // Every camera-typed intent goes through CameraLauncher, whatever the property value.
	 if ("camera".equals(BitmapLoader.getIntentType(intent)))
	 CameraLauncher.getInstance(mContext).launchCamera();
	 else
	 super.launchIntent(intent);
	 }
}
