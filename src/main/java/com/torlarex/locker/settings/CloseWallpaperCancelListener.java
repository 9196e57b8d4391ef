/*
 * Cancel handler for a dialog in the close-wallpaper-update reason screen.
 */
package com.torlarex.locker.settings;

import android.content.DialogInterface;

class CloseWallpaperCancelListener implements DialogInterface.OnCancelListener {
    final CloseWallpaperUpdateReasonActivity activity;

    CloseWallpaperCancelListener(CloseWallpaperUpdateReasonActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the reason the activity currently holds as selected back to its markUnselected.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the dialog is cancelled.
        activity.markUnselected(activity.selectedReason);
    }
}
