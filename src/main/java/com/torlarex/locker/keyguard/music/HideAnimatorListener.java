package com.torlarex.locker.keyguard.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the player's hide animation, the row stays shown only while the wallpaper has music.
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
    final PlayerLayout owner;
    final boolean musicExist;

    HideAnimatorListener(PlayerLayout owner, boolean musicExist) {
        this.owner = owner;
        this.musicExist = musicExist;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setPlayerLayoutVisibility(musicExist);
    }
}
