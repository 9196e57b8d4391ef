package com.velvotia.framework.testlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.lockscreen.common.Lockscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The framework's test host lists /sdcard/lockscreen, applies a tapped theme and disables the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void appliesTappedThemeAndDisables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeFixture.writeZip(new File(Environment.getExternalStorageDirectory(), "lockscreen/sea.zip"), ThemeFixture.manifest(""));
        ThemeFixture.writeZip(new File(Environment.getExternalStorageDirectory(), "lockscreen/sea_info.zip"), ThemeFixture.manifest(""));
        Lockscreen.startLockscreen(context);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.desktop_effects_values);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertTrue(new File(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), "manifest.xml").exists());
        activity.findViewById(R.id.desktop_effects_icons).performClick();
        assertFalse(KeyguardPreferences.isKeyguardSwitchOn(context));
    }
}
