/*
 * Crossfades the preview's two blur paints on each animation frame: lastBlurPaint goes from
 * startAlpha down to 0 and blurPaint from 0 up to 255, then the preview redraws.
 */
package com.torlarex.locker.settings.view;

import android.animation.ValueAnimator;

class PreviewFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final KeyguardPreviewLayout preview;

    final int startAlpha;

    PreviewFadeListener(KeyguardPreviewLayout previewView, int lastAlpha) {
        preview = previewView;
        startAlpha = lastAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // With startAlpha 200 at fraction 0.25, the old alpha is round(150) = 150 and the new one
        // is round(63.75) = 64.
        int index = Math.round((float) startAlpha * (1f - fraction));
        preview.lastBlurPaint.setAlpha(index);
        preview.blurPaint.setAlpha(Math.round(fraction * 255f));
        preview.invalidate();
    }
}
