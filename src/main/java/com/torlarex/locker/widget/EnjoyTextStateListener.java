/*
 * Mirrors press state into EnjoyText. A press dims the fill to alpha 102 (40%) and a release
 * restores 255; the pressed flag stops the pulse updater from overriding that alpha.
 */
package com.torlarex.locker.widget;

class EnjoyTextStateListener implements EnjoyText.PressListener {
    final EnjoyText text;

    EnjoyTextStateListener(EnjoyText et) {
        this.text = et;
    }

    @Override
    public void onPressedChanged(boolean pressed) {
        text.pressed = pressed;
        if (pressed) {
            text.fillPaint.setAlpha(102);
        } else {
            text.fillPaint.setAlpha(255);
        }
        text.invalidate();
    }
}
