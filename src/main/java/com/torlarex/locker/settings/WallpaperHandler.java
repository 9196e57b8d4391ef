/*
 * Handles two kinds of message for CloseWallpaperUpdateReasonActivity. Message 100 carries a
 * blurred drawable, which becomes the window background. Any other message starts the flip
 * animation of the grid child whose index is in arg1.
 */
package com.torlarex.locker.settings;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class WallpaperHandler extends Handler {

    final CloseWallpaperUpdateReasonActivity activity;

    WallpaperHandler(CloseWallpaperUpdateReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            Drawable drawable = (Drawable) msg.obj;
            activity.getWindow().setBackgroundDrawable(drawable);
        } else {
            // arg1 must be a valid index into both reasonGrid and flipAnimations, and
            // flipAnimations must already be built.
            int index = msg.arg1;
            activity.reasonGrid.getChildAt(index).startAnimation(activity.flipAnimations[index]);
        }
    }
}
