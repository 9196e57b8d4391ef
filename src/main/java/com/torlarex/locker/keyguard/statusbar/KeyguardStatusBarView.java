/*
 * Status bar strip of the lock screen that holds the battery, plug, airplane, signal, wifi, alarm,
 * ringer and Bluetooth icons. Child views are looked up once inflation finishes, and attaching or
 * detaching the view starts or stops the controller's listeners. Every public setter wraps its
 * value in a small runnable and posts it, so the change is applied on the view's thread. The
 * airplaneMode flag is the one state kept here, and the airplane, signal and wifi runnables read
 * it.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torlarex.locker.R;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.view.panel.PanelBar;

public class KeyguardStatusBarView extends PanelBar {

    private static final String TAG = KeyguardStatusBarView.class.getSimpleName();
    private Context mContext;
    /**
     * Package-private icon fields read by the posted runnables; they are null until
     * onFinishInflate runs findViews.
     */
    ImageView pluggedInView;
    ImageView batteryView;
    ImageView airplaneView;
    ImageView signalView;
    ImageView wifiView;
    ImageView alarmView;
    ImageView ringerView;
    ImageView bluetoothView;
    /**
     * Written by setAirPlaneView before it posts, and read when the airplane, signal and wifi
     * runnables run.
     */
    boolean airplaneMode = false;

    public KeyguardStatusBarView(Context context) {
        this(context, null);
    }

    public KeyguardStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppDebugLogger.debug(TAG, "onAttachedToWindow...");
        // getInstance returns the controller tied to this view and creates a new one if the view
        // changed; registering first clears any earlier registration.
        StatusBarController.getInstance(this).registerReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppDebugLogger.debug(TAG, "onDetachedFromWindow... ");
        StatusBarController.getInstance(this).unregisterReceivers();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A battery icon that is not visible is taken to mean no battery update has been applied
        // yet, so the receivers are registered again.
        if (visibility == View.VISIBLE && batteryView.getVisibility() != View.VISIBLE) {
            StatusBarController.getInstance(this).registerReceivers();
        }
    }

    private void findViews() {
        if (mContext == null) mContext = getContext();
        pluggedInView = (ImageView) findViewById(R.id.statusbar_battery_plugged_in);
        batteryView = (ImageView) findViewById(R.id.statusbar_battery);
        airplaneView = (ImageView) findViewById(R.id.statusbar_airplane_mode);
        signalView = (ImageView) findViewById(R.id.statusbar_signal);
        wifiView = (ImageView) findViewById(R.id.statusbar_wifi);
        alarmView = (ImageView) findViewById(R.id.statusbar_alarm);
        ringerView = (ImageView) findViewById(R.id.statusbar_ringer);
        bluetoothView = (ImageView) findViewById(R.id.statusbar_bluetooth);
    }

    public void setPluggedInView(int visibility) {
        post(new PluggedInRunnable(this, visibility));
    }

    public void setBatteryView(int level, boolean charging) {
        post(new BatteryRunnable(this, charging, level));
    }

    public void setAlarmView(boolean alarmOn) {
        post(new AlarmRunnable(this, alarmOn));
    }

    public void setRingerView(int ringerMode) {
        post(new RingerRunnable(this, ringerMode));
    }

    public void setBluetoothView(int visibility) {
        post(new BluetoothRunnable(this, visibility));
    }

    public void setAirPlaneView(boolean airPlaneMode) {
        this.airplaneMode = airPlaneMode;
        post(new AirplaneRunnable(this));
    }

    public void setWifiSignalView(int level) {
        post(new WifiRunnable(this, level));
    }

    public void setSignalView(int signalLevel) {
        post(new SignalRunnable(this, signalLevel));
    }
}
