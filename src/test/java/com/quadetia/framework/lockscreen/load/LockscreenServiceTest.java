package com.quadetia.framework.lockscreen.load;

import static com.velvotia.framework.ThemeFixture.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.quadetia.ads.ActionTracker;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A host drives a theme lock screen through the message API and its message codes. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {
    private static final String CAMERA = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).toUri(0);
    private final List<Message> fromFramework = new ArrayList<Message>();
    private Context context;
    private LockscreenService service;

    @Before
    public void init() {
        ThemeFixture.reset("");
        context = RuntimeEnvironment.getApplication();
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fromFramework.add(Message.obtain(msg));
            }
        };
        service = new LockscreenService();
        assertTrue(service.onInit(context, host));
    }

    private boolean showing() {
        shadowOf(Looper.getMainLooper()).idle();
        return (Boolean) service.onWrapperCall(msg(101, 0, 0, null));
    }

    @Test
    public void loadsTheInstalledThemeShowsHidesAndUnlocks() throws Exception {
        ThemeFixture.writeTheme(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"),
                ThemeFixture.manifest("<Image src=\"bg.png\" intent=\"" + CAMERA.replace("&", "&amp;") + "\"/>"));
        View view = (View) service.onWrapperCall(msg(6, 0, 0, null));
        assertNotNull(view);
        assertTrue(service.onWrapperMsg(msg(18, 1080, 1920, null)));
        assertTrue(service.onWrapperMsg(msg(14, 0, 0, null)));
        assertTrue(showing());
        assertTrue(service.onWrapperMsg(msg(15, 0, 0, null)));
        assertFalse(showing());

        service.onWrapperMsg(msg(14, 0, 0, null));
        service.onWrapperMsg(msg(4, 0, 0, null));
        assertEquals(1, fromFramework.get(0).what);
        assertFalse(showing());

        // suspended: a theme's intent goes to the host (what=3) instead of being started
        service.onWrapperMsg(msg(16, 0, 0, null));
        ((ViewGroup) view).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CAMERA, fromFramework.get(fromFramework.size() - 1).obj);
        service.onWrapperMsg(msg(17, 0, 0, null));
        ((ViewGroup) view).getChildAt(1).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        assertTrue(service.onWrapperMsg(msg(2, 0, 0, null)));
        assertFalse(showing());
        assertFalse(service.onWrapperMsg(msg(99, 0, 0, null)));
    }

    @Test
    public void installsThemeFromStreamShowsItAndReportsUnlock() throws Exception {
        service.onWrapperMsg(msg(13, 0, 0, "theme-shop"));
        ThemeFixture.ThemeStream theme = new ThemeFixture.ThemeStream(
                new ByteArrayInputStream(ThemeFixture.zip(ThemeFixture.manifest(""))), "t1");
        View view = (View) service.onWrapperCall(msg(5, 1, 0, theme));
        assertNotNull(view);
        assertTrue(new File(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), "success").exists());
        assertTrue(showing());
        assertTrue(ActionTracker.getInstance().getEvents().contains("theme-shop"));

        view.performClick();

        assertEquals(1, fromFramework.size());
        assertEquals(1, fromFramework.get(0).what);
        assertFalse(showing());
        assertNull(service.onWrapperCall(msg(5, 0, 0, new ThemeFixture.ThemeStream(null, "none"))));
    }
}
