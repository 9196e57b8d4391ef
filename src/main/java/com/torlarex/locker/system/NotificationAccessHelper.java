package com.torlarex.locker.system;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.notification.obtain.WowNotificationListenerService;

import java.util.HashSet;

/**
 * Adds this app's listener service to the system list of enabled notification listeners and keeps
 * every entry already there.
 */
public class NotificationAccessHelper {

    /**
     * Does nothing below API 19. Any failure, including a SecurityException when the secure
     * setting may not be written, is logged and swallowed, so the caller cannot tell whether
     * access was granted.
     */
    public static void enableNotificationListener(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                HashSet<ComponentName> enabledListeners = loadEnabledListeners(context);
                ComponentName newCn = new ComponentName(context.getPackageName(),
                        WowNotificationListenerService.class.getName());
                // Writes only when the service is missing, so repeated calls leave the setting
                // alone. Because the entries sit in a HashSet, the rewritten list may come out in
                // a different order than it was stored.
                if (!enabledListeners.contains(newCn)) {
                    enabledListeners.add(newCn);
                    // Joins entries with ':', the separator loadEnabledListeners splits on: "a/.X"
                    // and "b/.Y" become "a/.X:b/.Y". Since newCn was just added, sb is never null
                    // at the write, so the "" fallback is not reached.
                    StringBuilder sb = null;
                    for (ComponentName cn : enabledListeners) {
                        if (sb == null) {
                            sb = new StringBuilder();
                        } else {
                            sb.append(':');
                        }
                        sb.append(cn.flattenToString());
                    }
                    AppDebugLogger.d("ManagedServiceSettings",
                            "saveEnabledServices -> sb = " + sb);
                    Settings.Secure.putString(context.getContentResolver(),
                            "enabled_notification_listeners", sb != null ? sb.toString() : "");
                }
            } catch (Exception e) {
                AppDebugLogger.e("ManagedServiceSettings", "saveEnabledServices -> e = " + e);
            }
        }
    }

    /**
     * Parses the colon-separated setting into component names. A null or empty setting gives an
     * empty set. Entries that unflattenFromString rejects (for example, no '/') are dropped, so a
     * later rewrite loses them too.
     */
    static private HashSet<ComponentName> loadEnabledListeners(Context context) {
        HashSet<ComponentName> enabledListeners = new HashSet<ComponentName>();
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");

        AppDebugLogger.d("ManagedServiceSettings",
                "loadEnabledServices -> flat = " + flat);

        if (flat != null && !"".equals(flat)) {
            final String[] names = flat.split(":");
            int N = names.length;
            for (int i = 0; i < N; i++) {
                ComponentName cn = ComponentName.unflattenFromString(names[i]);
                AppDebugLogger.d("ManagedServiceSettings",
                        "loadEnabledServices -> names[" + i + "] = " + names[i]);
                if (cn != null) {
                    AppDebugLogger.d("ManagedServiceSettings",
                            "loadEnabledServices -> ComponentName = "
                                    + cn.getClassName() + " " + cn.getPackageName());
                    enabledListeners.add(cn);
                }
            }
        }
        return enabledListeners;
    }
}
