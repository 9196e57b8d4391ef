/*
 * Bridges Android animator events to a ScrollAnimator.AnimationCallback, forwarding only start and
 * end; cancel and repeat events are ignored.
 */
package com.torlarex.locker.keyguard;

import android.animation.Animator;

class AnimationCallbackAdapter
    implements android.animation.Animator.AnimatorListener
{

    AnimationCallbackAdapter(ScrollAnimator scrollanimator, ScrollAnimator.AnimationCallback animationcallback)
    {
        scroller = scrollanimator;
        callback = animationcallback;
    }

    public void onAnimationCancel(Animator animation)
    {
    }

    public void onAnimationEnd(Animator animation)
    {
        // Android also calls onAnimationEnd right after a cancel, so onEnd runs as well when
        // ScrollAnimator replaces or aborts a running animation.
        callback.onEnd();
    }

    public void onAnimationRepeat(Animator animation)
    {
    }

    public void onAnimationStart(Animator animation)
    {
        callback.onStart();
    }

    final ScrollAnimator scroller;
    final ScrollAnimator.AnimationCallback callback;
}
