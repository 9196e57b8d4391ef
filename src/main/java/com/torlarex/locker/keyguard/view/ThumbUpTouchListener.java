package com.torlarex.locker.keyguard.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The thumb-up button shows its pressed colour while touched; the click itself goes on.
 */
class ThumbUpTouchListener implements View.OnTouchListener {
    final CaptionsView captionsView;
    final int pressedColor;
    final int normalColor;

    ThumbUpTouchListener(CaptionsView captionsView, int pressedColor, int normalColor) {
        this.captionsView = captionsView;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            captionsView.mThumbUpLayout.setBackgroundColor(pressedColor);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            captionsView.mThumbUpLayout.setBackgroundColor(normalColor);
        }
        return false;
    }
}
