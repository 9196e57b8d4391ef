package com.torlarex.locker.settings.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torlarex.locker.R;

/**
 * Takes the faded-out welcome image out of drawing once its fade has ended.
 */
class WelcomeFadeOutAnimatorListener extends AnimatorListenerAdapter {
    final KeyguardWelcomePage page;

    WelcomeFadeOutAnimatorListener(KeyguardWelcomePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        page.findViewById(R.id.welcome_image).setVisibility(View.GONE);
    }
}
