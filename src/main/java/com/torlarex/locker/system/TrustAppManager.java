package com.torlarex.locker.system;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torlarex.locker.debug.AppDebugLogger;

/**
 * Keeps this package's row in an external provider's whitelist table at status 1.
 */
public class TrustAppManager {

    private static final Uri whitelistUri = Uri.parse("content://com.pritevik.settings.PermissionProvider/whitelist");

    /**
     * Updates only when the stored status is not already 1. Exceptions from either provider call
     * are logged and swallowed.
     */
    public static void enableTrustApp(Context context) {
        try {
            if (!isTrustEnable(context)) {
                updateTrustEnable(context);
            }
        } catch (Exception e) {
            AppDebugLogger.e("TrustAppManager", "enableTrustApp -> exception = " + e);
        }
    }

    /**
     * Changes only an existing row for this package and never inserts one. With no row it returns
     * false, and enableTrustApp ignores that result.
     */
    private static boolean updateTrustEnable(Context context) {
        AppDebugLogger.d("TrustAppManager", "updateTrustEnable -> ");
        ContentValues values = new ContentValues();
        values.put("status", 1);
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.update(whitelistUri, values,
                "packagename = ?",
                new String[] {context.getPackageName()}) > 0;
    }

    /**
     * True only when the first matching row has status 1. A null cursor, no row or any other
     * status gives false.
     */
    private static boolean isTrustEnable(Context context) {
        AppDebugLogger.d("TrustAppManager", "isTrustEnable -> ");
        ContentResolver contentResolver = context.getContentResolver();
        final Cursor cursor = contentResolver.query(whitelistUri,
                new String[] {"status"},
                "packagename = ?",
                new String[] {context.getPackageName()},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int status = cursor.getInt(cursor.getColumnIndex("status"));
                AppDebugLogger.d("TrustAppManager", "isTrustEnable -> status = " + status);
                if (status == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
