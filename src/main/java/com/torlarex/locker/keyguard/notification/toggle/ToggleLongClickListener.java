/*
 * Handles long presses on the toggle images. It asks the keyguard to unlock, records an analytics
 * event named for the toggle, then opens the matching settings screen through the view's open
 * methods, which dismiss the panel only when the activity starts.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import android.view.View;

import com.torlarex.locker.R;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class ToggleLongClickListener implements View.OnLongClickListener {

    /**
     * The view whose open methods are called; it is the same instance that installed this listener
     * in initViews.
     */
    final NotificationToggleView toggleView;
    ToggleLongClickListener(NotificationToggleView view) {
        this.toggleView = view;
    }

    @Override
    public boolean onLongClick(View v) {

        // Requests unlock before the switch, so it runs for every id, including ids no case
        // handles.
        KeyguardViewHostManager.getInstance().handleUnlockRequest(true, false);

        // Each case matches one of the five image ids that initViews gives this listener.
        switch (v.getId()) {
            case R.id.toggle_wlan_image: {
                EventReporter.onEvent(toggleView.getContext(), "long_pass_notification_wifi");
                toggleView.openWifiSettings();
            }
            break;
            case R.id.toggle_connect_image: {
                EventReporter.onEvent(toggleView.getContext(), "long_pass_notification_data");
                // Unlike a tap, a long press opens data settings even when no SIM is present.
                toggleView.openDataSettings();
            }
            break;
            case R.id.toggle_ringer_image: {
                EventReporter.onEvent(toggleView.getContext(), "long_pass_notification_sound");
                toggleView.openSoundSettings();
            }
            break;
            case R.id.toggle_airplane_image: {
                EventReporter.onEvent(toggleView.getContext(), "long_pass_notification_airplane_mode");
                toggleView.openAirplaneSettings();
            }
            break;
            case R.id.toggle_bright_image: {
                EventReporter.onEvent(toggleView.getContext(), "long_pass_notification_light");
                toggleView.openDisplaySettings();
            }
            break;
        }
        // The long press is consumed, so the toggle's click does not also run when the finger lifts.
        return true;
    }
}
