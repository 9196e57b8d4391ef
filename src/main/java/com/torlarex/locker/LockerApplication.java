package com.torlarex.locker;

import android.app.Application;
import android.content.pm.PackageManager;

import com.pritevik.storylocker.prefs.AppConfig;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.StoreHelper;

/**
 * When the process starts: prepares the wallpaper database, and loads the saved lock-screen flags
 * (experience mode, security mode, guides) so that the lock-screen service acts on screen events
 * after a restart.
 */
public class LockerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Before the wallpaper database is first opened: an older install's haokan.db is taken
        // over, or the bundled database is copied in.
        StoreHelper.getInstance().prepareDatabase(this);
        KeyguardPreferences.initStaticFlags(this);
        try {
            AppConfig.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
