package com.torlarex.locker.keyguard.view;

import android.content.DialogInterface;

/**
 * The user declines the data use; nothing happens.
 */
class OtaCancelListener implements DialogInterface.OnClickListener {
    final CaptionsView captionsView;

    OtaCancelListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
