/*
 * Caches the app's package version code in a static field, looking it up through PackageManager
 * only while the cached value is still zero.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {
    private static String mVersionName = null;
    private static int mVersionCode = 0;

    public static int getVersionCode(Context ctx) {
        // Zero doubles as "not loaded", so a failed lookup or a real version code of 0 leaves it
        // at 0 and repeats the lookup on every call.
        if (mVersionCode == 0) {
            PackageManager pm = ctx.getPackageManager();
            String pkgName = ctx.getPackageName();

            try {
                PackageInfo info = pm.getPackageInfo(pkgName, 0);
                mVersionCode = info.versionCode;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return mVersionCode;
    }
}
