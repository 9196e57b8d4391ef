/*
 * Runnable posted 200 ms after the brightness toggle switches to manual. It writes the low level
 * 77 and paints the low icon directly.
 */
package com.torlarex.locker.keyguard.notification.toggle;

class BrightnessResetTask implements Runnable {

    final ToggleClickListener clickListener;
    BrightnessResetTask(ToggleClickListener handler) {
        this.clickListener = handler;
    }

    @Override
    public void run() {
        clickListener.toggleView.brightnessController.setBrightness(77);
        clickListener.toggleView.setBrightnessState(77);
    }
}
