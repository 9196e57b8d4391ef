package com.velvotia.lockscreen.sdk.wrapper;

import static com.velvotia.framework.ThemeFixture.manifest;
import static com.velvotia.framework.ThemeFixture.writeZip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.velvotia.framework.ThemeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The magazine host cycles its themes and loads one theme per magazine view. */
@RunWith(RobolectricTestRunner.class)
public class MultiLoadWrapperTest {
    @Test
    public void cyclesThemesAndLoadsMagazineViews() throws Exception {
        ThemeFixture.reset("");
        Context context = RuntimeEnvironment.getApplication();
        String a = writeZip(new File(context.getFilesDir(), "a.zip"), manifest("")).getPath();
        String b = writeZip(new File(context.getFilesDir(), "b.zip"), manifest("")).getPath();
        MultiLoadWrapper wrapper = new MultiLoadWrapper(context);
        assertTrue(wrapper.create());
        wrapper.setShowThemes(new ArrayList<String>(Arrays.asList(a, b)));
        ViewGroup view = (ViewGroup) wrapper.getView();

        assertTrue(wrapper.showNext(true));
        assertEquals(0, wrapper.currentThemeIndex());
        assertTrue(wrapper.showNext(false));
        assertEquals(1, wrapper.currentThemeIndex());
        assertEquals(1, view.getChildCount());
        assertEquals(wrapper.getThemeById(1), view.getChildAt(0));
        assertTrue(wrapper.showNext(false));
        assertEquals(0, wrapper.currentThemeIndex());

        MultiLoadWrapper.GioneeMagazineView magazine = new MultiLoadWrapper.GioneeMagazineView(context, wrapper);
        magazine.load(b, null);
        assertEquals(1, magazine.getChildCount());
        magazine.pause();
        magazine.resume();
        magazine.release();
        assertEquals(0, magazine.getChildCount());
        assertNotNull(wrapper.getThemeById(1));
    }
}
