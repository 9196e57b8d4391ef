package com.pritevik.storylocker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcel;

import com.pritevik.storylocker.entity.DetailOpenApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An open-app action is parsed, the installed app and its version are checked, the app is launched, an APK installed. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppParserTest {
    private static final String JSON = "{\"packageName\":\"com.example.reader\",\"appName\":\"Reader\","
            + "\"url\":\"http://127.0.0.1/reader.apk\",\"urlType\":\"2\",\"openText\":\"Open\",\"intstallText\":\"Install\","
            + "\"versionName\":\"2.1\",\"intent\":\"intent:#Intent;action=com.example.READ;"
            + "component=com.example.reader/.ReadActivity;end\",\"bundle\":{\"key\":\"args\",\"value\":"
            + "[{\"key\":\"page\",\"type\":\"int\",\"value\":\"7\"},{\"key\":\"night\",\"type\":\"boolean\",\"value\":\"true\"}]}}";

    @Test
    public void parsesChecksAndLaunches() {
        Context context = RuntimeEnvironment.getApplication();
        DetailOpenApp app = OpenAppParser.parseOpenApp(JSON);
        assertEquals("2", app.getOpenType());
        assertEquals("Open", app.getLaunchText());
        assertEquals("Install", app.getInstallText());
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DetailOpenApp passed = DetailOpenApp.CREATOR.createFromParcel(parcel);
        assertEquals("2", passed.getOpenType());
        assertEquals("Open", passed.getLaunchText());
        assertEquals("com.example.READ", passed.getIntent().getAction());

        assertFalse(DeviceUtils.isAppInstalled(context, "com.example.reader"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        info.versionName = "2.0.5";
        shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(DeviceUtils.isAppInstalled(context, "com.example.reader"));
        assertFalse(DeviceUtils.isVersionEligible(context, "com.example.reader", app.getVersionName()));
        assertTrue(DeviceUtils.isVersionEligible(context, "com.example.reader", "2.0"));
        assertFalse(DeviceUtils.isVersionEligible(context, "com.example.reader", "2.0.5.1"));
        assertTrue(DeviceUtils.isVersionEligible(context, "com.example.reader", "2.0.5.0"));

        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.reader";
        resolve.activityInfo.name = "com.example.reader.ReadActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(app.getIntent(), resolve);
        DeviceUtils.launchApp(context, app);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.READ", started.getAction());
        assertEquals("com.example.reader.ReadActivity", started.getComponent().getClassName());
        Bundle args = started.getBundleExtra("args");
        assertEquals(7, args.getInt("page"));
        assertTrue(args.getBoolean("night"));

        DeviceUtils.installApk(context, "/sdcard/Splash news/download_app/reader.apk");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/Splash%20news/download_app/reader.apk", install.getData().toString());
    }
}
