/*
 * Handles taps on the five toggle icons by view id. Wi-Fi and ringer are switched in place through
 * their controllers. Data and airplane open system settings screens, and data does so only when a
 * SIM is present. Brightness steps through its modes, writing the settings and painting the icon
 * directly. Each tap is reported to EventReporter.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.provider.Settings;
import android.view.View;

import com.torlarex.locker.R;
import com.torlarex.locker.analytics.EventReporter;

class ToggleClickListener implements View.OnClickListener {

    final NotificationToggleView toggleView;
    ToggleClickListener(NotificationToggleView view) {
        this.toggleView = view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toggle_wlan_image: {
                // The icon stays unclickable until a Wi-Fi state message reaches setWlanState.
                toggleView.setWlanClickable(false);
                boolean result = toggleView.wifiController.isWifiEnabled();
                // The new state is the opposite of the current one, and that new value is what
                // gets reported.
                toggleView.wifiController.setWifiEnabled(!result);
                EventReporter.reportNotificationWifi(toggleView.getContext(), !result);
            }
            break;
            case R.id.toggle_connect_image: {
                EventReporter.onEvent(toggleView.getContext(), "touch_notification_data");
                // Without a SIM the tap is still reported but opens nothing.
                if (toggleView.mobileDataController.hasSimCard()) {
                    toggleView.openDataSettings();
                }
            }
            break;
            case R.id.toggle_ringer_image: {
                toggleView.ringerController.toggleRingerMode();
                // The mode is read after toggling, so the report carries the new mode.
                EventReporter.reportNotificationSound(toggleView.getContext(), toggleView.ringerController.getRingerMode());
            }
            break;
            case R.id.toggle_airplane_image: {
                EventReporter.onEvent(toggleView.getContext(), "touch_notification_airplane_mode");
                toggleView.openAirplaneSettings();
            }
            break;
            case R.id.toggle_bright_image: {
                // cycles automatic -> low -> full -> automatic
                if (toggleView.brightnessController.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    // Switching to manual keeps the previous manual level for now. After 200 ms,
                    // BrightnessResetTask writes 77 and paints the low icon.
                    toggleView.brightnessController.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    toggleView.postDelayed(new BrightnessResetTask(this), 200L);
                    // The level is read at once, before the reset task runs, so the value reported
                    // is the previous manual level rather than 77.
                    EventReporter.reportNotificationLight(toggleView.getContext(), toggleView.brightnessController.getBrightness());
                } else {
                    int brightness = toggleView.brightnessController.getBrightness();
                    // A manual level of 77 or lower moves to full. For example, 77 becomes 179,
                    // while 100 or 179 returns to automatic.
                    if (brightness <= 77) {
                        toggleView.brightnessController.setBrightness(179);
                        toggleView.setBrightnessState(179);
                        EventReporter.reportNotificationLight(toggleView.getContext(), toggleView.brightnessController.getBrightness());
                    } else {
                        toggleView.brightnessController.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        // The level -1 is written after the mode switch, and the icon is painted
                        // directly as automatic.
                        toggleView.brightnessController.setBrightness(-1);
                        toggleView.setBrightnessState(-1);
                        EventReporter.reportNotificationLight(toggleView.getContext(), toggleView.brightnessController.getBrightness());
                    }
                }
            }
            break;
        }
    }
}
