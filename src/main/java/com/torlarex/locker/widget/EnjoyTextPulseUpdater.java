/*
 * Drives one pulse of an EnjoyText from a ValueAnimator. It writes pulseRadius, the fill alpha and
 * the label's scale into the view's fields, then invalidates the view for redraw. While pressed is
 * true, the fill alpha is left to EnjoyTextStateListener.
 */
package com.torlarex.locker.widget;

import android.animation.ValueAnimator;

class EnjoyTextPulseUpdater implements ValueAnimator.AnimatorUpdateListener {
    final EnjoyText text;

    EnjoyTextPulseUpdater(EnjoyText et) {
        this.text = et;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();

        // The first half grows pulseRadius from ringRadius to innerRadius, and the second half
        // shrinks it back. The label scales by pulseRadius/ringRadius.
        if (fraction <= 0.5f) {
            float fr0 = fraction / 0.5f;
            text.pulseRadius = text.ringRadius + (text.innerRadius - text.ringRadius) * fr0;
            if (!text.pressed) {
                // Alpha rises from 0.8×255 (204) to 255 over the first half. For example, fraction
                // 0.25 gives fr0 0.5 and alpha (int)(0.9×255) = 229.
                text.fillPaint.setAlpha((int) ((fr0 * 0.2f + 0.8f) * 255.0f));
            }
            text.textView.setScaleX(text.pulseRadius / text.ringRadius);
            text.textView.setScaleY(text.pulseRadius / text.ringRadius);
        } else {
            float fr0 = (fraction - 0.5f) / 0.5f;
            text.pulseRadius = text.ringRadius + (text.innerRadius - text.ringRadius) * (1 - fr0);
            if (!text.pressed) {
                // Alpha falls back from 255 to 204 over the second half, mirroring the first.
                text.fillPaint.setAlpha((int) ((1.0f - fr0 * 0.2f) * 255.0f));
            }
            text.textView.setScaleX(text.pulseRadius / text.ringRadius);
            text.textView.setScaleY(text.pulseRadius / text.ringRadius);
        }

        text.invalidate();
    }
}
