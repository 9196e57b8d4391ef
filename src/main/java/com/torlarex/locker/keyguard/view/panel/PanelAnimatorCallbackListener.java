/*
 * Animator listener that finishes a panel height animation and then runs an optional follow-up
 * action. After a normal end it can snap the panel to full height. It always clears the panel's
 * animator reference and reports expansion finished.
 */
package com.torlarex.locker.keyguard.view.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelAnimatorCallbackListener extends AnimatorListenerAdapter {
    final PanelView panelView;
    final boolean refreshOnEnd;
    final boolean visible;
    final Runnable endAction;
    /**
     * Set in onAnimationCancel; Animator still calls onAnimationEnd after a cancel, so this flag
     * skips the normal-end steps.
     */
    private boolean mCancelled;

    PanelAnimatorCallbackListener(PanelView panelView, boolean refreshOnEnd,
            boolean visible, Runnable endAction) {
        super();
        this.panelView = panelView;
        this.refreshOnEnd = refreshOnEnd;
        this.visible = visible;
        this.endAction = endAction;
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
        if (endAction != null) {
            endAction.run();
        }
    }
}
