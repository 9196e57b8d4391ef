package com.torlarex.locker.keyguard.view;

import android.view.MotionEvent;
import android.view.View;

import com.torlarex.locker.util.ColorUtils;

/**
 * The "more" link darkens while pressed; releasing it over the link opens the caption's target.
 */
class LinkTouchListener implements View.OnTouchListener {
    final CaptionsView captionsView;
    final int normalColor;
    final int pressedColor;

    LinkTouchListener(CaptionsView captionsView, int normalColor, int color) {
        this.captionsView = captionsView;
        this.normalColor = normalColor;
        this.pressedColor = ColorUtils.withAlpha(color, 255);
    }

    private void setColor(int color) {
        captionsView.mMoreIcon.setBackgroundColor(color);
        captionsView.mMoreText.setBackgroundColor(color);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setColor(pressedColor);
                break;
            case MotionEvent.ACTION_UP:
                setColor(normalColor);
                captionsView.stopLinkShake();
                if (event.getX() >= 0 && event.getX() < v.getWidth()
                        && event.getY() >= 0 && event.getY() < v.getHeight()) {
                    captionsView.onCaptionClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setColor(normalColor);
                break;
            default:
                break;
        }
        return true;
    }
}
