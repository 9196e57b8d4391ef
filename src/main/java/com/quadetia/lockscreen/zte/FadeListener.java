package com.quadetia.lockscreen.zte;

import android.animation.ValueAnimator;

/**
 * 按压时夜景和雨渐显
 */
final class FadeListener implements ValueAnimator.AnimatorUpdateListener {
    private final WeatherScene scene;

    FadeListener(WeatherScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        scene.nightBackground.setAlpha(alpha);
        scene.rain1.setAlpha(alpha);
        scene.rain2.setAlpha(alpha);
        scene.rain3.setAlpha(alpha);
        scene.rain4.setAlpha(alpha);
    }
}
