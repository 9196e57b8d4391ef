package com.velvotia.lockscreen.sdk.wrapper.meizu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The Meizu lock screen loads the framework by name (channel meizu) and drives it by reflection. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenWrapperTest {
    @After
    public void reset() {
        ThemeFixture.reset("");
    }

    @Test
    public void meizuHostLoadsShowsUnlocksAndSetsTheWallpaper() throws Exception {
        ThemeFixture.reset("meizu");
        ReflectionHelpers.setStaticField(LockscreenWrapper.class, "mFrameworkInterface", null);
        ReflectionHelpers.setStaticField(LockscreenWrapper.class, "mInterface", null);
        Context context = RuntimeEnvironment.getApplication();
        File zip = ThemeFixture.writeZip(new File(context.getFilesDir(), "meizu.zip"), ThemeFixture.manifest(""));
        final boolean[] unlocked = {false};

        LockscreenWrapper wrapper = new LockscreenWrapper(context, "com.velvotia.lockscreen");
        assertTrue(wrapper.init(context));
        View view = wrapper.loadLockView("t1", zip.getPath(), false, false);
        assertNotNull(view);
        wrapper.setUnlockRunnable(new Runnable() {
            public void run() {
                unlocked[0] = true;
            }
        });
        assertTrue(wrapper.onShow(true));
        view.performClick();
        assertTrue(unlocked[0]);

        File dir = FrameworkCfg.getDirGetter().getDir(context, "lockscreen");
        wrapper.updateWallpaper(Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888), dir.getPath());
        assertTrue(new File(dir, "default_lock_wallpaper.jpg").exists());
        assertTrue(wrapper.hasBackground());
        assertTrue(wrapper.onDestroy());
    }
}
