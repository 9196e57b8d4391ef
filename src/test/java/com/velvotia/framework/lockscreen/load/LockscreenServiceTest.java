package com.velvotia.framework.lockscreen.load;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.velvotia.framework.ThemeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/** A method-API host loads a theme, shows it, gets its background and is unlocked. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {
    @Test
    public void loadsShowsAndRunsTheUnlockRunnable() throws Exception {
        ThemeFixture.reset("");
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] unlocked = {false};
        LockscreenService service = new LockscreenService();
        assertTrue(service.onCreate(context));
        service.setUnlockRunnable(new Runnable() {
            public void run() {
                unlocked[0] = true;
            }
        });
        View view = service.onLoad("t1", new ByteArrayInputStream(ThemeFixture.zip(ThemeFixture.manifest(""))), false, true);
        assertNotNull(view);
        assertTrue(service.onShow(true));
        assertTrue(service.onDispatchKeyEvent(null));
        assertTrue(service.hasBackground());
        assertNotNull(service.getBackground());

        view.performClick();

        assertTrue(unlocked[0]);
        assertTrue(service.onDestory());
    }
}
