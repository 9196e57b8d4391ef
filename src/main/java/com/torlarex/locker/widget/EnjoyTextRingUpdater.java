/*
 * Over the first 73% of the animation, expands an EnjoyText's ring from the inner edge of its
 * stroke toward maxRadius while thinning the stroke to zero. Afterwards it sets strokeRadius back
 * to the start.
 */
package com.torlarex.locker.widget;

import android.animation.ValueAnimator;

class EnjoyTextRingUpdater implements ValueAnimator.AnimatorUpdateListener {
    final EnjoyText text;

    EnjoyTextRingUpdater(EnjoyText et) {
        this.text = et;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        float min = text.ringRadius - text.strokeWidth / 2;
        if (fraction <= 0.73f) {
            float fr0 = fraction / 0.73f;
            text.strokeRadius = min + (text.maxRadius - min) * fr0;
            text.ringPaint.setStrokeWidth(text.strokeWidth - text.strokeWidth * fr0);
        } else {
            // For the last 27% the radius rests at min, and ringPaint keeps the width it was last
            // given.
            text.strokeRadius = min;
        }
        text.invalidate();
    }
}
