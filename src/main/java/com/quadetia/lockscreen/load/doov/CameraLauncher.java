/*
 * Opens the camera by broadcast, picking one of two actions according to whether the lock screen
 * is secure. That is asked of the platform's internal LockPatternUtils through reflection.
 */
package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.lang.reflect.Method;

public final class CameraLauncher {
	private Context context;
	private Method isSecureMethod;
	private Object lockPatternUtils;

	static {
		new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).addFlags(270598144);
	}

	public CameraLauncher(Context context) {
		this.context = context;
		// The helper and its isSecure method are looked up once here; any failure is swallowed and
		// leaves both fields null.
		try {
			Class lockPatternUtilsClass = Class
					.forName("com.android.internal.widget.LockPatternUtils");
			this.lockPatternUtils = lockPatternUtilsClass.getDeclaredConstructor(new Class[]{ Context.class }).newInstance(new Object[]{ this.context });
			this.isSecureMethod = lockPatternUtilsClass.getDeclaredMethod("isSecure",
					new Class[0]);
			return;
		} catch (Exception e) {

		}
	}

	private boolean isSecure() {
		boolean secure = false;
		try {
			// If the lookup failed, invoking the null method throws, the exception is printed and
			// false is returned, so the still action is sent.
			secure = ((Boolean) this.isSecureMethod.invoke(lockPatternUtils)).booleanValue();
			return secure;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secure;
	}

	public final void launchCamera() {
		if (isSecure()) {
			context.sendBroadcast(new Intent("com.doov.camera.open"));
		} else {
			context.sendBroadcast(new Intent("com.doov.camera.open.still"));
		}

	}
}
