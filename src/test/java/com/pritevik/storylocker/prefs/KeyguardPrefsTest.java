package com.pritevik.storylocker.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store keeps the user id and the category and data versions. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardPrefsTest {

    @Test
    public void keepsUserIdAndVersions() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(KeyguardPrefs.getUserId(context));
        assertEquals(0, KeyguardPrefs.getDataVersion(context));

        KeyguardPrefs.setUserId(context, "u-42");
        KeyguardPrefs.setCategoryDate(context, 20261215);
        KeyguardPrefs.setDataVersion(context, 7);

        assertEquals("u-42", KeyguardPrefs.getUserId(context));
        assertEquals(20261215, KeyguardPrefs.getCategoryDate(context));
        assertEquals(7, KeyguardPrefs.getDataVersion(context));

        KeyguardPrefs.setUserId(context, null);
        assertNull(KeyguardPrefs.getUserId(context));
    }
}
