package com.torlarex.locker.keyguard;

import android.view.animation.Interpolator;

class CubicEaseOutInterpolator implements Interpolator {
	final AmigoKeyguardHostView hostView;
	
	CubicEaseOutInterpolator(AmigoKeyguardHostView hostView) {
		this.hostView = hostView;
	}

    /**
     * Easing equation function for a cubic (t^3) easing out: decelerating from
     * zero velocity.
     */
    @Override
    public float getInterpolation(float t) {
        // Computes (t-1)^3 + 1. For example, f(0)=0, f(0.5)=0.875 and f(1)=1, so most of the
        // motion happens early.
        return (t -= 1.0f) * t * t + 1;
    }
}
