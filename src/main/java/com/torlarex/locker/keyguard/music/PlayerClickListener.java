package com.torlarex.locker.keyguard.music;

import android.view.View;

import com.pritevik.storylocker.util.PLayState;

class PlayerClickListener implements View.OnClickListener {

    final PlayerLayout owner;

     PlayerClickListener(PlayerLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The item is paused only while it is playing and isOtherTrack is false. Otherwise the
        // current wallpaper's path is played, so that wallpaper must not be null.
        boolean otherTrack = owner.musicController.isOtherTrack(owner.musicController.getLastPlayed());
        boolean playing = owner.musicController.getCurrentItem() != null 
        		&& owner.musicController.getCurrentItem().getState() == PLayState.State.PLAYER;
         if (playing && !otherTrack ) {
            owner.musicController.pause();
        } else {
            owner.musicController.play(owner.haokanManager.getCurrentWallpaper().getCaptionInfo());
        }
    }
}
