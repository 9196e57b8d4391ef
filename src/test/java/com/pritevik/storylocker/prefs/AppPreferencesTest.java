package com.pritevik.storylocker.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data-allowance choices are checked, stored and handed to the listeners. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void limitSizesReachListenersOnlyWhenValidAndNew() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<String>();
        AppPreferences.PreferenceChangeListener listener = (key, value) -> heard.add(key + "=" + value);
        AppPreferences.addSettingListener(listener);
        try {
            String byDensity = AppPreferences.rateTable.get(AppConfig.getDensityBucket(context));
            assertEquals(byDensity, AppPreferences.getLimitDateSize(context));

            AppPreferences.setLimitDateSize(context, "1;2");
            AppPreferences.setLimitDateSize(context, "1, 2,10");
            AppPreferences.setLimitDateSize(context, "1, 2,10");

            assertEquals("1, 2,10", AppPreferences.getLimitDateSize(context));
            assertEquals(List.of("limit_date_size=1, 2,10"), heard);
        } finally {
            AppPreferences.removeSettingListener(listener);
        }
    }

    @Test
    public void cpuCountIsTheProcessorCount() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Runtime.getRuntime().availableProcessors(), AppConfig.getCpuCount(context));
    }
}
