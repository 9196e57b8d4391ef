/*
 * Positive-button handler for the dialog built in AppDownloadHelper. It repeats the helper's
 * immediate path, without the stats report, after optionally saving the user's consent to use
 * mobile data.
 */
package com.torlarex.locker.settings;

import android.content.Context;
import android.content.DialogInterface;

import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.appdownload.AppDownloadMediator;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.RefreshCallback;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.widget.CustomDialog.CustomDialogBuilder;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The builder is kept rather than the dialog because the checkbox state is read from it at
     * click time.
     */
    final CustomDialogBuilder dialog;
    final DetailOpenApp app;
    final Context context;
    final RefreshCallback callback;
    final AppDownloadHelper helper;

    DownloadConfirmListener(AppDownloadHelper helper, CustomDialogBuilder customDialogBuilder,
                            Context context, DetailOpenApp detailOpenApp, RefreshCallback
                                    refreshCallback) {
        this.helper = helper;
        this.dialog = customDialogBuilder;
        this.context = context;
        this.app = detailOpenApp;
        this.callback = refreshCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preference is only ever set to true here. With the box unchecked, the stored value
        // stays as it was, so a stored false makes later mobile-data requests ask again.
        if (this.dialog.isChecked()) {
            AppPreferences.setDownloadAppUseData(this.context, true);
        }

        AppDownloadMediator.getInstance(this.context).cancelDownload(this.app.getUrl());
        KeyguardUtils.showToastText(this.context.getResources().getString(R.string
                .downloading_app_tip_text, new Object[]{this.app.getAppName()}), this.context);
        // The callback is optional, and null skips the refresh.
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }
}
