/*
 * Decides how to react when the user asks to download an app. With no network it shows a toast. On
 * Wi-Fi, or when a preference allows mobile data, it acts at once. Otherwise it shows a
 * confirmation dialog, whose buttons are handled by DownloadCancelListener and
 * DownloadConfirmListener. Those listeners reach the dialog through this helper, which keeps at
 * most one dialog and dismisses the old one before building a new one.
 */
package com.torlarex.locker.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.pritevik.storylocker.appdownload.AppDownloadMediator;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.RefreshCallback;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.widget.CustomDialog.CustomDialogBuilder;

public class AppDownloadHelper {
    /**
     * The confirmation dialog currently built, or null. DownloadCancelListener reads this field to
     * dismiss it.
     */
    Dialog dialog;

    public AppDownloadHelper() {
        dialog = null;
    }

    public void downloadApp(Context context, DetailOpenApp openApp, RefreshCallback callback) {
        if (NetworkUtil.isNetworkConnected(context)) {
            boolean isWifi = NetworkUtil.isWifi(context);
            boolean downloadAppUseData = AppPreferences.isDownloadAppUseData(context);
            // Only a mobile connection without the use-data preference blocks the immediate path.
            // For example, Wi-Fi with the preference off still proceeds.
            boolean canDownload = true;
            if (!isWifi) {
                if (!downloadAppUseData) {
                    canDownload = false;
                }
            }
            if (canDownload) {
                // Immediate path: passes the app URL to the shared mediator's cancelDownload,
                // shows a toast with the app name, and refreshes the caller if one was given. It
                // then records the click for stats and returns so no dialog is shown.
                AppDownloadMediator.getInstance(context).cancelDownload(openApp.getUrl());
                KeyguardUtils.showToastText(context.getResources().getString(R
                        .string.downloading_app_tip_text, new Object[]{openApp.getAppName()}), context);
                if (callback != null) {
                    callback.onRefresh();
                }
                WallpaperStats.reportDownloadReadingClick(context);
                return;
            }
            showDownloadDialog(context, openApp, callback);
        } else {
            KeyguardUtils.showToast(R.string.network_not_available_tip, context);
        }
    }

    private void showDownloadDialog(Context context, DetailOpenApp appInfo, RefreshCallback refreshCallback) {
        AppDebugLogger.debug("AppDownloadHelper", "showDetentionDialog  " + this.dialog);
        // Dismisses any earlier dialog first so two prompts never stack for this helper.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        String content = context.getString(R.string.download_app_content_text,
                new Object[]{appInfo.getAppName()});
        final CustomDialogBuilder builder = new CustomDialogBuilder(context, 0);
        builder.setCheckBoxTextRes(R.string.download_app_dialog_check_text);
        // The checkbox starts unchecked. DownloadConfirmListener reads it through this same
        // builder to decide whether to save the use-data preference.
        builder.setChecked(false);
        this.dialog = builder.setTitleRes(R.string.download_app_dialog_title).setMessage(content)
                .setNegativeButton(R.string.download_app_dialog_cancel, new DownloadCancelListener
                        (this)).setPositiveButton(R.string.download_app_dialog_ok, new
                        DownloadConfirmListener(this, builder, context, appInfo,
                                refreshCallback)).create();
        WindowManager.LayoutParams attrs =
                this.dialog.getWindow().getAttributes();
        // The system-alert window type lets the dialog appear without an activity window behind
        // it. This needs the matching overlay permission.
        attrs.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.dialog.getWindow().setAttributes(attrs);
        // Touches outside do not cancel the dialog, so the user has to pick a button.
        this.dialog.setCanceledOnTouchOutside(false);
        AppDebugLogger.debug("AppDownloadHelper", "showDownloadTipDialog  isShowing: " + this
                .dialog.isShowing());
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
