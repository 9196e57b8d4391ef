/*
 * Posted task that sets the Bluetooth icon to a visibility value chosen by the caller, applied as
 * given without any check.
 */
package com.torlarex.locker.keyguard.statusbar;

class BluetoothRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final int visibility;

    BluetoothRunnable(KeyguardStatusBarView statusBar, int visibility) {
        this.statusBar = statusBar;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        statusBar.bluetoothView.setVisibility(visibility);
    }
}
