/*
 * Feeds each frame of a panel height animator into the panel's expanded height; the cast requires
 * the animator to produce Float values.
 */
package com.torlarex.locker.keyguard.view.panel;

import android.animation.ValueAnimator;

class PanelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PanelView panelView;

    PanelAnimatorUpdateListener(PanelView panelView) {
        super();
        this.panelView = panelView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        panelView.setExpandedHeightInternal(((Float)animation.getAnimatedValue()).floatValue());
    }
}
