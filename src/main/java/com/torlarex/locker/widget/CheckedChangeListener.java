/*
 * Copies each check box change into the builder's checked field, so the CustomDialogBuilder's
 * isChecked reports the user's latest choice after the dialog is shown.
 */
package com.torlarex.locker.widget;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog.CustomDialogBuilder builder;

    CheckedChangeListener(CustomDialog.CustomDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        builder.checked = isChecked;
    }
}
