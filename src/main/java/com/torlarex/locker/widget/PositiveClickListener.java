/*
 * Click handler for the dialog's positive button. It calls the builder's positiveListener with
 * BUTTON_POSITIVE and then dismisses the dialog, so the listener runs while the dialog is still
 * showing. CustomDialog attaches it only when that listener is non-null.
 */
package com.torlarex.locker.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CustomDialog.CustomDialogBuilder builder;
    final CustomDialog dialog;

    PositiveClickListener(CustomDialog.CustomDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
