/*
 * When an animation ends, builds the activity's flip animations and then starts its item
 * animations, in that order.
 */
package com.torlarex.locker.settings;

import android.view.animation.Animation;

class AnimEndCallback extends SimpleAnimationListener {

    final CloseWallpaperUpdateReasonActivity activity;

    AnimEndCallback(CloseWallpaperUpdateReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.initFlipAnimations();
        activity.startItemAnimations();
    }
}
