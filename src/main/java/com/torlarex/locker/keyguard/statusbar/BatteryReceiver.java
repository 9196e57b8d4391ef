/*
 * Turns battery-changed broadcasts into plugged-in and level updates for the status bar, and
 * carries a content observer that reports airplane mode. onReceive parses the intent into a
 * BatteryStatus and stores the powered and full flags in fields. It then updates the plug icon and
 * the level from those fields, so both updates rely on the fields being set first. The observer
 * shares the receiver's context and status bar and is handed out to be registered elsewhere.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class BatteryReceiver extends BroadcastReceiver {

    private Context mContext;
    private KeyguardStatusBarView statusBar;

    private BatteryStatus batteryStatus;
    private BatteryObserver batteryObserver;

    private boolean powered;
    private boolean full;

    public BatteryReceiver(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
        mContext = this.statusBar.getContext();
        // With a null handler, onChange is not routed through a Handler; the status bar setters
        // post their changes to the view themselves.
        batteryObserver = new BatteryObserver(null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            batteryStatus = BatteryStatus.fromIntent(intent);
            powered = batteryStatus.isPowered();
            full = batteryStatus.isFull();
            updatePluggedIn();
            updateBatteryLevel();
        }
    }

    private void updatePluggedIn() {
        // The plug icon shows only while charging on AC or USB and not yet full; for example,
        // plugged in at 100% hides it.
        if (!full && powered) {
            statusBar.setPluggedInView(View.VISIBLE);
        } else {
            statusBar.setPluggedInView(View.GONE);
        }
    }

    private void updateBatteryLevel() {
        // Scales the raw level to a percentage, so level 45 of scale 50 gives 90; the float factor
        // keeps the division from truncating before the multiply.
        int level = (int) (100f * batteryStatus.getLevel() / batteryStatus.getScale());
        statusBar.setBatteryView(level, powered);
    }

    public BatteryObserver getAirplaneObserver() {
        return batteryObserver;
    }

    class BatteryObserver extends ContentObserver {

        public BatteryObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateAirplaneMode();
        }

        public void updateAirplaneMode() {
            boolean airplaneMode;
            // Before API 17 the setting is read from Settings.System, and from 17 on from
            // Settings.Global; a missing value defaults to 0, meaning off.
            if (Build.VERSION.SDK_INT < 17) {
                airplaneMode = Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
            } else {
                airplaneMode = isAirplaneModeOn();
            }
            statusBar.setAirPlaneView(airplaneMode);
        }

        @TargetApi(17)
        private boolean isAirplaneModeOn() {
            return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }
}
