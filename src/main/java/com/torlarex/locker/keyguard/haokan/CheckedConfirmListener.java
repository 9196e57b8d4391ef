package com.torlarex.locker.keyguard.haokan;

import android.content.DialogInterface;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.widget.CustomDialog.CustomDialogBuilder;

class CheckedConfirmListener implements DialogInterface.OnClickListener {
    final HaokanLoader host;
    final CustomDialogBuilder checkBox;
    final boolean flag;

    CheckedConfirmListener(HaokanLoader loader, CustomDialogBuilder customDialogBuilder, boolean flag) {
        this.host = loader;
        this.checkBox = customDialogBuilder;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The checkbox state is read at click time and reported before the choice is applied. The
        // button index is ignored, so this behaves the same on any button.
        WallpaperStats.reportDisplayMode(this.host.mContext, this.checkBox.isChecked(), this.flag);
        this.host.applyDialogChoice(this.checkBox);
    }
}
