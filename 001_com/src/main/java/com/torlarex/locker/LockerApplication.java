package com.torlarex.locker;

import android.app.Application;
import android.content.pm.PackageManager;

import com.pritevik.storylocker.prefs.AppConfig;
import com.torlarex.locker.data.KeyguardPreferences;

/**
 * Loads the saved lock-screen flags (experience mode, security mode, guides) when the process
 * starts, so that the lock-screen service acts on screen events after a restart.
 */
public class LockerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KeyguardPreferences.initStaticFlags(this);
        try {
            AppConfig.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
