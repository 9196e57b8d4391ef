/*
 * Owns the receivers, content observers and phone listener that feed one KeyguardStatusBarView,
 * and starts and stops them as a group. Construction builds every listener and at once pushes the
 * current airplane, ringer, alarm, Bluetooth and wifi states, so those icons are filled before any
 * event arrives. Battery and signal are left to their first callbacks after registration.
 * registerReceivers unregisters first, so repeated attach or visibility events do not stack
 * registrations. One static instance is kept and is replaced when a different view asks for it.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;

import com.torlarex.locker.debug.AppDebugLogger;

public class StatusBarController {

    /**
     * Holds at most one controller at a time; replacing it does not unregister the previous
     * controller's listeners, which onDetachedFromWindow does.
     */
    private static StatusBarController instance;

    /**
     * Returns the controller bound to this view; a new status bar (the lock screen rebuilt after a
     * restart of its service) gets a controller of its own.
     */
    public static StatusBarController getInstance(KeyguardStatusBarView statusBar) {
        // Compares by identity, so only the same view object reuses the controller; a second
        // status bar replaces it and rebuilds every listener.
        if (instance == null || instance.statusBar != statusBar) {
            instance = new StatusBarController(statusBar);
        }
        return instance;
    }

    private static final String TAG = StatusBarController.class.getSimpleName();
    private Context mContext;
    private KeyguardStatusBarView statusBar;

    private TimeTickerReceiver timeTickerReceiver;
    private TimeTickerReceiver.TimeFormatObserver timeFormatObserver;
    private TimeTickerReceiver.ConfigReceiver configReceiver;
    private RingerReceiver ringerReceiver;
    private RingerReceiver.AlarmObserver alarmObserver;
    private BatteryReceiver batteryReceiver;
    private BatteryReceiver.BatteryObserver batteryObserver;
    private BluetoothReceiver bluetoothReceiver;
    private WifiSignalReceiver wifiSignalReceiver;
    private SignalStrengthListener signalListener;

    private StatusBarController(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
        // init must run before refreshStates, which calls into the listeners that init creates.
        init();
        refreshStates();
    }

    private void init() {
        mContext = statusBar.getContext();
        timeTickerReceiver = new TimeTickerReceiver(statusBar);
        timeFormatObserver = timeTickerReceiver.getTimeFormatObserver();
        configReceiver = timeTickerReceiver.getConfigReceiver();
        batteryReceiver = new BatteryReceiver(statusBar);
        batteryObserver = batteryReceiver.getAirplaneObserver();
        ringerReceiver = new RingerReceiver(statusBar);
        alarmObserver = ringerReceiver.getAlarmObserver();
        bluetoothReceiver = new BluetoothReceiver(statusBar);
        wifiSignalReceiver = new WifiSignalReceiver(statusBar);
        signalListener = new SignalStrengthListener(statusBar);
    }

    private void refreshStates() {
        batteryObserver.updateAirplaneMode();
        ringerReceiver.updateRingerMode();
        alarmObserver.updateAlarm();
        bluetoothReceiver.refreshState();
        wifiSignalReceiver.refreshState();
    }

    public void registerReceivers() {
        AppDebugLogger.debug(TAG, "registerReceivers...");
        // Drop any earlier registration so nothing is registered twice
        unregisterReceivers();
        registerTimeTickReceiver();
        registerTimeFormatObserver();
        registerConfigReceiver();
        registerBatteryReceiver();
        registerAirplaneObserver();
        registerRingerReceiver();
        registerAlarmObserver();
        registerBluetoothReceiver();
        registerWifiReceiver();
        registerSignalListener();
    }

    public void unregisterReceivers() {
        AppDebugLogger.debug(TAG, "unRegisterReceivers...");
        // All steps share one try, so the first throw ends the sequence.
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as on the first registerReceivers call, and the exception is only printed.
        try {
            // The phone listener is stopped first, so it is cleared even if a receiver below
            // throws.
            signalListener.getTelephonyManager().listen(signalListener, PhoneStateListener.LISTEN_NONE);
            mContext.unregisterReceiver(timeTickerReceiver);
            mContext.unregisterReceiver(configReceiver);
            mContext.unregisterReceiver(batteryReceiver);
            mContext.unregisterReceiver(ringerReceiver);
            mContext.unregisterReceiver(bluetoothReceiver);
            mContext.unregisterReceiver(wifiSignalReceiver);
            mContext.getContentResolver().unregisterContentObserver(timeFormatObserver);
            mContext.getContentResolver().unregisterContentObserver(batteryObserver);
            mContext.getContentResolver().unregisterContentObserver(alarmObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerTimeTickReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Explicit time and timezone changes go to the same receiver as the per-minute tick.
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(timeTickerReceiver, filter);
    }

    private void registerTimeFormatObserver() {
        // Watches only the 12/24-hour setting itself; notifyForDescendants is false.
        Uri timeFormatUri = Settings.System.getUriFor(Settings.System.TIME_12_24);
        mContext.getContentResolver().registerContentObserver(timeFormatUri,
                false, timeFormatObserver);
    }

    private void registerConfigReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        mContext.registerReceiver(configReceiver, filter);
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state right
        // away and gives the icon its first value.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(batteryReceiver, filter);
    }

    private void registerAirplaneObserver() {
        Uri airplaneUri;
        // Must watch the same table that BatteryObserver reads, System before API 17 and Global
        // from 17 on, or changes would go unnoticed.
        if (Build.VERSION.SDK_INT < 17) {
            airplaneUri = Settings.System.getUriFor(Settings.System.AIRPLANE_MODE_ON);
        } else {
            airplaneUri = getAirplaneUri();
        }
        mContext.getContentResolver().registerContentObserver(airplaneUri, false, batteryObserver);
    }

    /**
     * Kept in its own method so the Settings.Global reference sits under TargetApi(17) and is
     * reached only on 17 or later.
     */
    @TargetApi(17)
    private Uri getAirplaneUri() {
        return Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON);
    }

    private void registerAlarmObserver() {
        Uri alarmUri = Settings.System.getUriFor(Settings.System.NEXT_ALARM_FORMATTED);
        mContext.getContentResolver().registerContentObserver(alarmUri, false, alarmObserver);
    }

    private void registerRingerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        mContext.registerReceiver(ringerReceiver, filter);
    }

    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(bluetoothReceiver, filter);
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Signal strength, wifi enable state, wifi network state and general connectivity changes
        // all reach the same receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(wifiSignalReceiver, filter);
    }

    private void registerSignalListener() {
        // Registered through the listener's own TelephonyManager, the same one that
        // unregisterReceivers passes LISTEN_NONE to.
        signalListener.getTelephonyManager().listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
}
