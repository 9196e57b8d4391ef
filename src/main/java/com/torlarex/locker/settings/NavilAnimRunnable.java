/*
 * Starts the Animator it was built with when run, so NavilAboutAmigoActivity can post an animation
 * start as a Runnable.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;

class NavilAnimRunnable implements Runnable {
    final Animator animator;
    final NavilAboutAmigoActivity navilAbout;

    NavilAnimRunnable(NavilAboutAmigoActivity navilAboutAmigoActivity, Animator animator) {
        this.navilAbout = navilAboutAmigoActivity;
        this.animator = animator;
    }

    public void run() {
        this.animator.start();
    }
}
