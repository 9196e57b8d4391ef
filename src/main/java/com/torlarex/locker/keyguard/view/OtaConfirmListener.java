package com.torlarex.locker.keyguard.view;

import android.content.DialogInterface;

import com.torlarex.locker.data.NavilSettings;

/**
 * The user allows the data use: it is stored, and the link's action goes on.
 */
class OtaConfirmListener implements DialogInterface.OnClickListener {
    final CaptionsView captionsView;

    OtaConfirmListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NavilSettings.allowOtaData(captionsView.mContext);
        captionsView.handleClickAction();
    }
}
