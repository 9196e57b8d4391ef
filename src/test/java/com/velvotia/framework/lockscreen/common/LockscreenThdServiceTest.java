package com.velvotia.framework.lockscreen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.quadetia.appmain.citycode.CommonUtil;
import com.torlarex.locker.data.KeyguardPreferences;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.lockscreen.sdk.client.BimuyuConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Scanner;

/** Another app binds the service and starts, applies and disables the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenThdServiceTest {
    @Test
    public void boundClientStartsAppliesAndDisables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(LockscreenThdService.class).create().get().onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.velvotia.lockscreen", LockscreenThdService.class.getName()), binder);
        File lockscreen = FrameworkCfg.getDirGetter().getDir(context, "lockscreen");

        // code 5: the bundled asset theme
        binder.transact(5, Parcel.obtain(), Parcel.obtain(), 0);
        assertTrue(new Scanner(new File(lockscreen, "manifest.xml")).nextLine().startsWith("<?xml"));

        BimuyuConnection client = new BimuyuConnection();
        assertTrue(client.connect(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.start());
        assertTrue(KeyguardPreferences.isKeyguardSwitchOn(context));
        File zip = ThemeFixture.writeZip(new File(context.getFilesDir(), "t9.zip"), ThemeFixture.manifest(""));
        assertTrue(client.apply(zip.getPath(), "t9"));
        assertEquals("t9", CommonUtil.getLoadedVersion(context));
        assertTrue(client.disable());
        assertFalse(KeyguardPreferences.isKeyguardSwitchOn(context));

        client.disConnect();
        assertFalse(client.start());
        assertFalse(KeyguardPreferences.isKeyguardSwitchOn(context));
    }
}
