package com.quadetia.lockscreen.zte;

import android.animation.ValueAnimator;

/**
 * 雨层向下移动，0..1120 循环
 */
final class RainListener implements ValueAnimator.AnimatorUpdateListener {
    private final WeatherScene scene;

    RainListener(WeatherScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float y = (Float) animation.getAnimatedValue();
        scene.rain1.setTranslationY(y);
        scene.rain2.setTranslationY(y);
        scene.rain3.setTranslationY(y);
        scene.rain4.setTranslationY(y);
    }
}
