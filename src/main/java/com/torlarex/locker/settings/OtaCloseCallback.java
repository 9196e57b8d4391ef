/*
 * Callback for the OTA navigation view that closes the CategoryActivity once the view reports it
 * is done.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.settings.view.KeyguardOtaNavigationView;

class OtaCloseCallback implements KeyguardOtaNavigationView.OtaCallback {

    final CategoryActivity activity;

    OtaCloseCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.finish();
    }
}
