/*
 * Negative-button handler for the download dialog. It dismisses the dialog through the helper's
 * field, which must still be set when the button is clicked.
 */
package com.torlarex.locker.settings;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final AppDownloadHelper helper;

    DownloadCancelListener(AppDownloadHelper appDownloadHelper) {
        this.helper = appDownloadHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.helper.dialog.dismiss();
    }
}
