/*
 * Animator listener that finishes a panel height animation. After a normal end it can snap the
 * panel to full height. It always clears the panel's animator reference and reports expansion
 * finished.
 */
package com.torlarex.locker.keyguard.view.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelAnimatorListener extends AnimatorListenerAdapter {

    final PanelView panelView;
    final boolean refreshOnEnd;
    final boolean visible;
    /**
     * Set on cancel, because onAnimationEnd still follows a cancel and must skip the normal-end
     * steps.
     */
    private boolean mCancelled;

    PanelAnimatorListener(PanelView panelView, boolean refreshOnEnd,
            boolean visible) {
        super();
        this.panelView = panelView;
        this.refreshOnEnd = refreshOnEnd;
        this.visible = visible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (refreshOnEnd && !mCancelled) {
            panelView.setExpandedHeightInternal(panelView.getMaxPanelHeight());
        }
        panelView.mHeightAnimator = null;
        if (!mCancelled) {
            panelView.onHeightAnimationFinished();
        }
        panelView.notifyExpandingFinished(visible);
    }
}
