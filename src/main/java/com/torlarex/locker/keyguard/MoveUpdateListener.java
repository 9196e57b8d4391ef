/*
 * Forwards each frame of a ScrollAnimator's animation to its MoveYCallback.
 */
package com.torlarex.locker.keyguard;

import android.animation.ValueAnimator;

// Referenced classes of package com.torlarex.locker.keyguard:
//            ScrollAnimator, MoveYCallback

class MoveUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    MoveUpdateListener(ScrollAnimator animator)
    {
        scroller = animator;
    }

    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast holds because ScrollAnimator fills its animator with setIntValues, so the
        // values are Integer.
        int moveY = ((Integer)animation.getAnimatedValue()).intValue();
        scroller.listener.setMoveY(moveY);
    }

	final ScrollAnimator scroller;

}
