package com.quadetia.lockscreen.zte;

import android.animation.ValueAnimator;

/**
 * 按压时中间层放大到 1.2 倍
 */
final class PressListener implements ValueAnimator.AnimatorUpdateListener {
    private final WeatherScene scene;

    PressListener(WeatherScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float scale = 1f + 0.2f * (Float) animation.getAnimatedValue();
        scene.layerMid.setScaleX(scale);
        scene.layerMid.setScaleY(scale);
    }
}
