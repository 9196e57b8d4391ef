/*
 * Snapshot of the extras in a battery-changed intent, with derived powered and full checks.
 * fromIntent reads the status, level, scale, plug type and health, and supplies defaults for
 * missing extras. Nothing changes a snapshot after construction, and the private constructor logs
 * the health value.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.content.Intent;
import android.os.BatteryManager;

import com.torlarex.locker.debug.AppDebugLogger;

public class BatteryStatus {
    private int status;
    private int level;
    private int scale;
    private int plugged;
    private int health;

    private BatteryStatus(int status, int level, int scale, int plugged, int health) {
        this.status = status;
        this.level = level;
        this.scale = scale;
        this.plugged = plugged;
        this.health = health;
        AppDebugLogger.error("wowlocker", "battery health:" + this.health);
    }

    public static BatteryStatus fromIntent(Intent batteryChangedIntent) {
        int status = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Level and scale default to 0, so callers that divide level by scale must allow for a
        // zero scale.
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int plugged = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int health = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        return new BatteryStatus(status, level, scale, plugged, health);
    }

    public boolean isPowered() {
        // Powered needs both a charging-or-full status and an AC or USB plug, so any other plug
        // type or an unknown status counts as unpowered.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
                && (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB);
    }

    public boolean isFull() {
        // Full by status or by a raw level of at least 100, whatever the scale; for example, level
        // 100 counts as full even while the status is still charging.
        return status == BatteryManager.BATTERY_STATUS_FULL || level >= 100;
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }
}
