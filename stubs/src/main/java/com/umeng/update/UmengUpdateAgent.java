// Stand-in for the Umeng update SDK (no update server is rebuilt): the server it plays answers "no update"; only a test's own call to UmengUpdateAgent.setServerUpdate hands it an update. Only the members this app calls.
// A check answers its listener at once. An ignored version counts as none, except for forceUpdate.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class UmengUpdateAgent {
    static final int STATUS_UPDATE = 0;
    static final int STATUS_NO_UPDATE = 1;
    static final int BUTTON_UPDATE = 5;
    static final int BUTTON_LATER = 6;
    static final int BUTTON_IGNORE = 7;

    private static UpdateResponse serverUpdate;
    private static boolean autoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    /** For tests only: the update that the stand-in server answers with from now on (null: none). */
    public static void setServerUpdate(UpdateResponse update) {
        serverUpdate = update;
    }

    public static void setDefault() {
        autoPopup = true;
        updateListener = null;
        dialogListener = null;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    /** The stand-in server is on this device, so any network will do. */
    public static void setUpdateOnlyWifi(boolean wifiOnly) {
    }

    /** The dialog here has one plain look. */
    public static void setUpdateUIStyle(int style) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        check(context, false, autoPopup);
    }

    public static void silentUpdate(Context context) {
        check(context, false, false);
    }

    public static void forceUpdate(Context context) {
        check(context, true, autoPopup);
    }

    private static void check(Context context, boolean force, boolean popup) {
        UpdateResponse update = serverUpdate;
        if (update != null && !force && isIgnore(context, update)) {
            update = null;
        }
        if (updateListener != null) {
            updateListener.onUpdateReturned(update != null ? STATUS_UPDATE : STATUS_NO_UPDATE, update);
        }
        if (update != null && popup && context instanceof Activity) {
            showUpdateDialog(context, update);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_update_stand_in", Context.MODE_PRIVATE);
    }

    public static boolean isIgnore(Context context, UpdateResponse update) {
        return update != null && update.version != null
                && update.version.equals(prefs(context).getString("ignored_version", null));
    }

    /** Nothing can be downloaded from the stand-in server: "update" only tells the listener. */
    public static void showUpdateDialog(final Context context, final UpdateResponse update) {
        new AlertDialog.Builder(context)
                .setTitle(update.version)
                .setMessage(update.updateLog)
                .setPositiveButton("Update", new ButtonClick(context, update, BUTTON_UPDATE))
                .setNeutralButton("Ignore", new ButtonClick(context, update, BUTTON_IGNORE))
                .setNegativeButton("Later", new ButtonClick(context, update, BUTTON_LATER))
                .show();
    }

    private static final class ButtonClick implements DialogInterface.OnClickListener {
        private final Context context;
        private final UpdateResponse update;
        private final int button;

        ButtonClick(Context context, UpdateResponse update, int button) {
            this.context = context;
            this.update = update;
            this.button = button;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (button == BUTTON_IGNORE) {
                prefs(context).edit().putString("ignored_version", update.version).apply();
            }
            if (dialogListener != null) {
                dialogListener.onClick(button);
            }
        }
    }
}
