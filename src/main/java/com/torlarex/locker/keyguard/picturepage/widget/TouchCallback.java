/*
 * Contract for a touch handler: a query on whether to intercept touches, plus callbacks for the
 * down and up events.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.view.MotionEvent;

public interface TouchCallback {

	boolean shouldInterceptTouch();

	void onTouchDown(MotionEvent event);

	void onTouchUp(MotionEvent event);
}
