/*
 * Fills the title and artist views from a MusicItem and hides each view whose text is empty; the
 * artist view shows the item's album string. It then either animates the filled views in or snaps
 * both to their shown pose, and finally makes the layout visible. The AnimatorSet is stored on the
 * owner before it starts, so a later cancelAnimators can stop it.
 */
package com.torlarex.locker.keyguard.music;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.pritevik.storylocker.entity.MusicItem;

class ShowInfoRunnable implements Runnable {

    final PlayerLayout owner;
    final boolean animate;
    final MusicItem track;

     ShowInfoRunnable(PlayerLayout owner, MusicItem track, boolean animate) {
        this.owner = owner;
        this.track = track;
        this.animate = animate;
    }

    @Override
    public void run() {
        String title = track.getName();
        String artirt = track.getAlbum();
        boolean textEmpty = TextUtils.isEmpty(title);
        boolean artistEmpty = TextUtils.isEmpty(artirt);
        // Both views slide in from 200 px left and fade from 0.1 to full alpha.
        // OvershootInterpolator(1.2) lets them pass 0 slightly before settling.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat
                ("translationX", -200f, 0.0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat
                ("alpha", 0.1f, 1.0f);
        owner.showAnimator = new AnimatorSet();
        if (!textEmpty) {
            owner.musicNameView.setText(title);
            owner.musicNameView.setVisibility(View.VISIBLE);
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(owner.musicNameView, p1, p2).setDuration(500);
            a.setInterpolator(new OvershootInterpolator(1.2f));
            owner.showAnimator.play(a);
        } else {
            owner.musicNameView.setVisibility(View.GONE);
        }
        if (!artistEmpty) {
            owner.artistView.setText(artirt);
            owner.artistView.setVisibility(View.VISIBLE);
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(owner.artistView, p1, p2).setDuration(500);
            a.setInterpolator(new OvershootInterpolator(1.2f));
            a.setStartDelay(70);
            // Separate play() calls with no chaining run the two animators together, and the
            // artist's 70 ms start delay staggers them.
            owner.showAnimator.play(a);
        } else {
            owner.artistView.setVisibility(View.GONE);
        }
        // The animate flag is the special-mode flag from showMusicInfo. When it is false, the
        // views jump to alpha 1 and offset 0. When it is true but both texts are empty, nothing
        // starts.
        if (animate) {
        if (artistEmpty && textEmpty) {
        } else {
            owner.showAnimator.start();
        }
        } else {
        	owner.musicNameView.setAlpha(1.0f);
        	owner.artistView.setAlpha(1.0f);
        	owner.musicNameView.setTranslationX(0);
        	owner.artistView.setTranslationX(0);
        }
        // The layout is shown even when both text views are GONE.
        owner.setPlayerLayoutVisibility(true);
    }

}
