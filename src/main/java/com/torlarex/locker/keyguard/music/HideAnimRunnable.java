/*
 * Runs from the layout's message queue to build a new hide animation, store it in the layout's
 * hideAnimator so cancelAnimators can stop it, and start it.
 */
package com.torlarex.locker.keyguard.music;

class HideAnimRunnable implements Runnable {

    final PlayerLayout owner;
    final boolean animate;

     HideAnimRunnable(PlayerLayout owner, boolean animate) {
        this.owner = owner;
        this.animate = animate;
    }

    @Override
    public void run() {
        owner.hideAnimator = owner.createHideAnimator(animate);
        owner.hideAnimator.start();
    }

}
