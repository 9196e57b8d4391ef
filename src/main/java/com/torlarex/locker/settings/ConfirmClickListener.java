/*
 * Dialog button handler that dismisses the dialog and then records through NavilSettings that OTA
 * data is allowed. It passes the application context, not the activity.
 */
package com.torlarex.locker.settings;

import android.content.DialogInterface;

import com.torlarex.locker.data.NavilSettings;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final CategoryActivity activity;

    ConfirmClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NavilSettings.allowOtaData(activity.getApplicationContext());
    }
}
