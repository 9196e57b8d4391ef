/*
 * Dialog button listener that reports the dialog's check box state and the keyguard switch flag to
 * wallpaper stats, then hands the same builder to the loader to apply the choice.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.DialogInterface;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.widget.CustomDialog.CustomDialogBuilder;

class CheckedConfirmListener implements DialogInterface.OnClickListener {
    final HaokanLoader host;
    final CustomDialogBuilder dialogBuilder;
    final boolean keyguardSwitchOn;

    CheckedConfirmListener(HaokanLoader loader, CustomDialogBuilder customDialogBuilder, boolean keyguardSwitchOn) {
        this.host = loader;
        this.dialogBuilder = customDialogBuilder;
        this.keyguardSwitchOn = keyguardSwitchOn;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The check box is read at click time, so the report reflects what the user left it as,
        // not its state when the listener was built.
        WallpaperStats.reportDisplayMode(this.host.mContext, this.dialogBuilder.isChecked(), this.keyguardSwitchOn);
        this.host.applyDialogChoice(this.dialogBuilder);
    }
}
