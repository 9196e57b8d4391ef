package com.torlarex.locker.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Binder;
import android.os.Handler;
import android.provider.Settings;

/**
 * Checks and asks for the permission to draw over other apps. Xiaomi gets its own permission
 * editor, Flyme its app-security page, others the system overlay settings; a guide dialog is
 * opened over the Xiaomi and Flyme pages 500 ms later.
 */
public final class OverlayPermissionUtil {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private OverlayPermissionUtil() {
    }

    /**
     * Below API 23 the app op is read by reflection; a failing read counts as granted.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Xiaomi's permission editor; other makers go the Context way.
     */
    public static void requestOverlayPermission(Activity activity, Handler handler, int requestCode) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            requestOverlayPermission((Context) activity, handler, requestCode);
            return;
        }
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
        handler.postDelayed(new OpenFloatWindowXiaomiTask(activity), 500);
    }

    /**
     * Flyme's app-security page with the Flyme guide; elsewhere the system overlay settings.
     */
    public static void requestOverlayPermission(Context context, Handler handler, int requestCode) {
        boolean flyme = Build.DISPLAY.startsWith("Flyme");
        Intent intent;
        if (flyme) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (flyme) {
            handler.postDelayed(new OpenFloatWindowTask(context), 500);
        }
    }
}
