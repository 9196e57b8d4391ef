/*
 * Passes pinch gestures from a ScaleGestureDetector to an ExpandHelper: a pinch start puts the
 * helper's target view into the stretch state, while each scale step is only logged.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.ScaleGestureDetector;
import com.torlarex.locker.debug.AppDebugLogger;

class ExpandScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ExpandHelper helper;
	
	ExpandScaleListener(ExpandHelper expandhelper)
	{
		super();
		helper = expandhelper;
	}

	public boolean onScale(ScaleGestureDetector scalegesturedetector)
	{
		AppDebugLogger.verbose("ExpandHelper", "onscale() on " + helper.targetView);
		return true;
	}

	public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector)
	{
		AppDebugLogger.verbose("ExpandHelper", "onscalebegin()");
		helper.setExpandState(helper.targetView, ExpandHelper.STATE_STRETCH);
		// Returning false makes the detector ignore the rest of this gesture, so scalingEnabled
		// decides whether pinching goes on; the stretch state is set either way.
		return helper.scalingEnabled;
	}

	public void onScaleEnd(ScaleGestureDetector scalegesturedetector)
	{
	}//onScaleEnd()
}
