/*
 * Dialog button handler that closes the CategoryActivity it was built with, whichever button was
 * pressed.
 */
package com.torlarex.locker.settings;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final CategoryActivity activity;

    CancelClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
