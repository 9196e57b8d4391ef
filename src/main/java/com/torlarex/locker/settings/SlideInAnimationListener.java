/*
 * When the slide-in animation starts, it also moves the reason-selection layout to x = 0 over 200
 * ms, running alongside that animation.
 */
package com.torlarex.locker.settings;

import android.view.animation.Animation;

class SlideInAnimationListener extends SimpleAnimationListener {
    final CloseWallpaperUpdateReasonActivity activity;

    SlideInAnimationListener(CloseWallpaperUpdateReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.selectReasonLayout.animate().x(0f).setDuration(200);
    }
}
