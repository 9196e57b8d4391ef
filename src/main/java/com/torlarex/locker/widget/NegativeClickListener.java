/*
 * Click handler for the dialog's negative button. It calls the builder's negativeListener with
 * BUTTON_NEGATIVE and then dismisses the dialog, so the listener runs while the dialog is still
 * showing. CustomDialog attaches it only when that listener is non-null.
 */
package com.torlarex.locker.widget;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CustomDialog.CustomDialogBuilder builder;
    final CustomDialog dialog;

    NegativeClickListener(CustomDialog.CustomDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
