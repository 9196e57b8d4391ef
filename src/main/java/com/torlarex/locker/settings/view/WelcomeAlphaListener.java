/*
 * Animator update listener that cross-fades the welcome page's two slogan texts and fades in the
 * embrace text as the animation advances.
 */
package com.torlarex.locker.settings.view;

import android.animation.ValueAnimator;

class WelcomeAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final KeyguardWelcomePage page;

    WelcomeAlphaListener(KeyguardWelcomePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // At fraction 0.5 the slogan is at 0.25, the clone at 0.75 and the embrace text at 0.5.
        page.loadSloganText.setAlpha(0.5f * (1.0f - fraction));
        page.loadSloganCloneText.setAlpha(0.5f + 0.5f * fraction);
        page.embraceText.setAlpha(fraction);
    }
}
