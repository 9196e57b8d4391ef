package com.quadetia.lockscreen.zte;

import android.animation.ValueAnimator;

/**
 * 雾从右侧移入，0..1120 循环
 */
final class CloudListener implements ValueAnimator.AnimatorUpdateListener {
    private final WeatherScene scene;

    CloudListener(WeatherScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float x = 1080 - (Float) animation.getAnimatedValue();
        scene.fog1.setTranslationX(x);
        scene.fog2.setTranslationX(x);
        scene.fog3.setTranslationX(x);
    }
}
