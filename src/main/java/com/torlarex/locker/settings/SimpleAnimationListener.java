package com.torlarex.locker.settings;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing; subclasses override the one they need.
 */
abstract class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
