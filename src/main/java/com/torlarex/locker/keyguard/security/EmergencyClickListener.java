package com.torlarex.locker.keyguard.security;

import android.view.View;

/** Tells the bouncer, then opens the emergency dialer. */
class EmergencyClickListener implements View.OnClickListener {
    private final EmergencyCallButton button;

    EmergencyClickListener(EmergencyCallButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.mCallback != null) {
            button.mCallback.onEmergencyCall();
        }
        button.dialEmergencyNumber();
    }
}
