package com.torlarex.locker.keyguard.statusbar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shows the bluetooth icon while the adapter is on.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private final KeyguardStatusBarView statusBar;

    public BluetoothReceiver(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            statusBar.setBluetoothView(state == BluetoothAdapter.STATE_ON ? View.VISIBLE : View.GONE);
        }
    }

    /** A device without bluetooth shows no icon. */
    public void refreshState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean on = adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
        statusBar.setBluetoothView(on ? View.VISIBLE : View.GONE);
    }
}
