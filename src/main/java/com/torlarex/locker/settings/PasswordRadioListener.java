/*
 * Handles a choice in the password-type radio group. Picking the slide option stores security mode
 * 0 and tells the keyguard view host to update its security mode.
 */
package com.torlarex.locker.settings;

import android.widget.RadioGroup;

import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class PasswordRadioListener implements RadioGroup.OnCheckedChangeListener {
    final SelectPasswordActivity selectPassword;

    PasswordRadioListener(SelectPasswordActivity selectPasswordActivity) {
        this.selectPassword = selectPasswordActivity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.keyguard_setting_radio_slide:
                KeyguardPreferences.setSecurityMode(this.selectPassword, 0);
                KeyguardViewHostManager.getInstance().updateSecurityMode();
            // Any other option changes nothing; the activity is finished after every choice,
            // including the slide option.
            default:
        }
        this.selectPassword.finish();
    }
}
