/*
 * One step of the switch thumb animation. It moves thumbPosition by 5 toward getMaxThumbPosition
 * when checked, or toward minThumbPosition when not, then reschedules itself through
 * scheduleAnimation. Once it reaches or passes the end, it applies the checked state, redraws and
 * clears animating.
 */
package com.torlarex.locker.widget;

/**
 * Class performing switch animation
 */
class SwitchAnimator implements Runnable {

    final AmigoSwitch switchView;

    SwitchAnimator(AmigoSwitch amigoSwitch) {
        switchView = amigoSwitch;
    }

    @Override
    public void run() {
        if (switchView.isChecked()) {
            switchView.thumbPosition += 5;
            if (switchView.thumbPosition >= switchView.getMaxThumbPosition()) {
                switchView.applyCheckedState(switchView.isChecked());
                switchView.invalidate();
                switchView.animating = false;
                return;
            }
        } else {
            switchView.thumbPosition -= 5;
            if (switchView.thumbPosition <= switchView.minThumbPosition) {
                switchView.applyCheckedState(switchView.isChecked());
                switchView.invalidate();
                switchView.animating = false;
                return;
            }
        }
        switchView.animating = true;
        switchView.invalidate();
        switchView.scheduleAnimation();
    }
}
