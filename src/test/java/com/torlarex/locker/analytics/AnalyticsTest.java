package com.torlarex.locker.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.statistics.db.StatisticsDatabase;
import com.pritevik.storylocker.statistics.db.StatisticsWriter;
import com.pritevik.storylocker.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lock-screen action reaches the analytics stand-in and the local statistics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void likeReachesAnalyticsAndLocalStatistics() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the local statistics record only with their flag folder present when the class loads
        new File(StorageUtils.getExternalPath(), "statistic_test_db").mkdirs();
        new File(AppConfig.getStorageRoot(), "statistic_test_db").mkdirs();
        Method ready = StatisticsWriter.class.getDeclaredMethod("isStorageReady");
        ready.setAccessible(true);
        Field enabled = StatisticsWriter.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, ready.invoke(null));
        try {
            EventReporter.reportTouchKeyguardLike(context, 1);
            StatisticsWriter.writeExecutor.submit(() -> { }).get();

            Field events = MobclickAgent.class.getDeclaredField("events");
            events.setAccessible(true);
            List<?> sent = (List<?>) events.get(null);
            assertTrue(sent.get(sent.size() - 1).toString().endsWith("touch_keyguard_like {click_like=1}"));
            try (Cursor c = StatisticsDatabase.getInstance(context).getReadableDatabase().query("statistics",
                    new String[] {"count"}, "event = 'touch_keyguard_like' and map = '{click_like=1}'", null, null, null, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(1, c.getInt(0));
            }
        } finally {
            enabled.set(null, false);
        }
    }
}
