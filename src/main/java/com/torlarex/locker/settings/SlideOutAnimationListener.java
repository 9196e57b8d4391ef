/*
 * When the slide-out animation starts, it moves the reason-selection layout to x equal to minus
 * the screen width over 200 ms. For example, on a 1080-pixel-wide screen it goes to -1080, fully
 * off the left edge.
 */
package com.torlarex.locker.settings;

import android.view.animation.Animation;

import com.torlarex.locker.data.DisplayUtils;

class SlideOutAnimationListener extends SimpleAnimationListener {
    final CloseWallpaperUpdateReasonActivity activity;

    SlideOutAnimationListener(CloseWallpaperUpdateReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.selectReasonLayout.animate().x(-DisplayUtils.getScreenWidth(activity.getApplication())).setDuration(200);
    }
}
