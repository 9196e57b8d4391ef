/*
 * Animator update listener that fades out the welcome page's icons, decorations, app name, embrace
 * text and slogan clone together as the animation runs.
 */
package com.torlarex.locker.settings.view;

import android.animation.ValueAnimator;

class WelcomeFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    final KeyguardWelcomePage page;

    WelcomeFadeOutListener(KeyguardWelcomePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha falls as the animated fraction rises, so 0.25 gives 0.75, and all seven views
        // share that value.
        final float alpha = 1.0f - animation.getAnimatedFraction();
        page.leftAppIcon.setAlpha(alpha);
        page.rightAppIcon.setAlpha(alpha);
        page.leftIconDecorate.setAlpha(alpha);
        page.rightIconDecorate.setAlpha(alpha);
        page.appNameView.setAlpha(alpha);
        page.embraceText.setAlpha(alpha);
        page.loadSloganCloneText.setAlpha(alpha);
    }
}
