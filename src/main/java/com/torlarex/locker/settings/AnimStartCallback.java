/*
 * Reveals the views of one item in CloseWallpaperUpdateReasonActivity as soon as its animation
 * starts. The item is looked up by the index fixed when the callback was built.
 */
package com.torlarex.locker.settings;

import android.view.animation.Animation;

class AnimStartCallback extends SimpleAnimationListener {

    final CloseWallpaperUpdateReasonActivity activity;
    final int index;

    AnimStartCallback(CloseWallpaperUpdateReasonActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        CloseWallpaperUpdateReasonActivity.ItemHolder holder =
                activity.getItemHolder(index);
        // getItemHolder can return null for this index; then nothing is shown.
        if (holder != null) {
            holder.showViews();
        }
    }
}
