package com.quadetia.framework.lockscreen.load;

import static com.velvotia.framework.ThemeFixture.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velvotia.framework.ThemeFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/** F1, F2: a host drives a theme lock screen through the message API. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {
    private final List<Message> fromFramework = new ArrayList<Message>();
    private LockscreenService service;

    @Before
    public void init() {
        ThemeFixture.reset("");
        Context context = RuntimeEnvironment.getApplication();
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fromFramework.add(Message.obtain(msg));
            }
        };
        service = new LockscreenService();
        assertTrue(service.onInit(context, host));
    }

    @Test
    public void installsThemeFromStreamShowsItAndReportsUnlock() throws Exception {
        ThemeFixture.ThemeStream theme = new ThemeFixture.ThemeStream(
                new ByteArrayInputStream(ThemeFixture.zip(ThemeFixture.manifest(""))), "t1");
        View view = (View) service.onWrapperCall(msg(5, 1, 0, theme));
        assertNotNull(view);
        assertTrue((Boolean) service.onWrapperCall(msg(101, 0, 0, null)));

        view.performClick();

        assertEquals(1, fromFramework.size());
        assertEquals(1, fromFramework.get(0).what);
        assertFalse((Boolean) service.onWrapperCall(msg(101, 0, 0, null)));
    }
}
