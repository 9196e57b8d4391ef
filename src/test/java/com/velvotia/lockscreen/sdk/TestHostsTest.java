package com.velvotia.lockscreen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlarex.locker.R;
import com.velvotia.framework.ThemeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The shop host offers the bundled theme to a host; the magazine host shows the themes of /sdcard/lockscreen. */
@RunWith(RobolectricTestRunner.class)
public class TestHostsTest {
    @Test
    public void shopCopiesBundledThemeAndBroadcastsTheTappedOne() {
        // Robolectric lists the framework's asset files by their full paths; a device lists their folders
        for (String folder : new String[] {"ScreenLock", "font", "geoid_map", "images", "webkit"}) {
            new File(Environment.getExternalStorageDirectory(), "velvotia_lockscreen/" + folder).mkdirs();
        }
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ListView list = (ListView) shop.findViewById(R.id.list);
        assertEquals("lockscreen.zip", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent apply = sent.get(sent.size() - 1);
        assertEquals("appley_locker_ztefs", apply.getAction());
        assertTrue(new File(apply.getStringExtra("lockerPath")).isFile());
    }

    @Test
    public void magazineHostShowsTheFirstTheme() throws Exception {
        ThemeFixture.reset("");
        ThemeFixture.writeZip(new File(Environment.getExternalStorageDirectory(), "lockscreen/a.zip"), ThemeFixture.manifest(""));
        TestMultiWrapper host = Robolectric.buildActivity(TestMultiWrapper.class).setup().get();
        host.findViewById(R.id.dummy_button).performClick();
        ViewGroup content = (ViewGroup) host.findViewById(R.id.fullscreen_content);
        ViewGroup carousel = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, carousel.getChildCount());
        assertEquals(0, host.mWrapper.currentThemeIndex());
    }
}
