package com.torlarex.locker.keyguard.view.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pull-down panel. Its expanded height runs from 0 (closed, above the screen) to
 * getMaxPanelHeight() (open); the panel slides down with it.
 */
public class PanelView extends FrameLayout {
    ValueAnimator mHeightAnimator;
    private float mExpandedHeight = 0;
    private boolean mExpanded = false;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxPanelHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    public void setExpandedHeightInternal(float height) {
        mExpandedHeight = Math.max(0, Math.min(getMaxPanelHeight(), height));
        setTranslationY(mExpandedHeight - getMaxPanelHeight());
    }

    public float getExpandedHeight() {
        return mExpandedHeight;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    protected void onHeightAnimationFinished() {
    }

    protected void notifyExpandingFinished(boolean expanded) {
        mExpanded = expanded;
    }

    /** Opens or closes the panel at once. */
    public void setExpanded(boolean expanded) {
        if (mHeightAnimator != null) {
            mHeightAnimator.cancel();
        }
        setExpandedHeightInternal(expanded ? getMaxPanelHeight() : 0);
        notifyExpandingFinished(expanded);
    }

    public void fling(float velocity, boolean expand) {
        flingTo(expand, null);
    }

    /** Animates the panel open or closed, then runs endAction (may be null). */
    void flingTo(boolean expand, Runnable endAction) {
        if (mHeightAnimator != null) {
            mHeightAnimator.cancel();
        }
        float target = expand ? getMaxPanelHeight() : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(mExpandedHeight, target);
        animator.setDuration(300);
        animator.addUpdateListener(new PanelAnimatorUpdateListener(this));
        animator.addListener(endAction == null ? new PanelAnimatorListener(this, expand, expand)
                : new PanelAnimatorCallbackListener(this, expand, expand, endAction));
        mHeightAnimator = animator;
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setExpandedHeightInternal(mExpanded ? getMaxPanelHeight() : mExpandedHeight);
    }
}
