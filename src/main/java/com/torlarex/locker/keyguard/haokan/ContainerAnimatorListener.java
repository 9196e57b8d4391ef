/*
 * Feeds each integer frame of a value animator into the wallpaper container, setting its blind
 * offset and overlay color from the same value, then asks it to redraw.
 */
package com.torlarex.locker.keyguard.haokan;

import android.animation.ValueAnimator;
import android.graphics.Color;

class ContainerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final KeyguardWallpaperContainer container;

    ContainerAnimatorListener(KeyguardWallpaperContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int intValue = ((Integer) animation.getAnimatedValue()).intValue();
        this.container.blindOffset = intValue;
        // The value is the alpha over pure black, so 0 is fully clear, 255 is opaque black and 128
        // is half-transparent black.
        this.container.mColor = Color.argb(intValue, 0, 0, 0);
        this.container.invalidate();
    }
}
