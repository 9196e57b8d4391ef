package com.torlarex.locker.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.keyguard.TestHost;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message reaches PushReceiver through MyPushIntentService, and its action runs. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    @After
    public void stopLockScreen() {
        TestHost.stop();
    }

    @Test
    public void downloadPushKeepsWallpaperIds() throws Exception {
        TestHost.start();
        AppPreferences.setPushUpdateWallpapers(RuntimeEnvironment.getApplication(), new HashSet<String>(Arrays.asList("10")));
        String custom = "[{\"type\":1,\"info\":[\"11\",\"12\"]}]";
        Intent message = new Intent().putExtra("body", new JSONObject().put("custom", custom).toString());
        Robolectric.buildIntentService(MyPushIntentService.class, message).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent sent = null;
        for (int i = 0; i < 40 && sent == null; i++) {
            Thread.sleep(50);
            List<Intent> all = shadowOf(app).getBroadcastIntents();
            sent = all.isEmpty() ? null : all.get(all.size() - 1);
        }
        // the system hands the broadcast to the receiver that the manifest declares for it
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(sent, 0);
        assertEquals(PushReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new PushReceiver().onReceive(app, sent);
        for (int i = 0; i < 20 && AppPreferences.getPushUpdateWallpapers(app).size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(new HashSet<String>(Arrays.asList("10", "11", "12")),
                AppPreferences.getPushUpdateWallpapers(app));
    }
}
