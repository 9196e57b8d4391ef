/*
 * Loops an animation with a 500 ms pause between runs until it is cancelled.
 */
package com.torlarex.locker.keyguard;

import android.animation.Animator;

// Referenced classes of package com.torlarex.locker.keyguard:
//            AmigoKeyguardPage

class PulseAnimatorListener
    implements android.animation.Animator.AnimatorListener
{

    PulseAnimatorListener(AmigoKeyguardPage amigokeyguardpage)
    {
        page = amigokeyguardpage;
        cancelled = false;
    }

    public void onAnimationCancel(Animator animation)
    {
        // Android calls onAnimationEnd right after a cancel, so this flag stops that end from
        // restarting the animation.
        cancelled = true;
    }

    public void onAnimationEnd(Animator animation)
    {
        if(!cancelled)
        {
            animation.setStartDelay(500L);
            animation.start();
        }
        // Resetting lets a later manual start loop again; the start delay stays set on the
        // animator.
        cancelled = false;
    }

    public void onAnimationRepeat(Animator animation)
    {
    }

    public void onAnimationStart(Animator animation)
    {
    }

    final AmigoKeyguardPage page;
    private boolean cancelled;
}
