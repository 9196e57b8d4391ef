package com.pritevik.storylocker.statistics.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the flag folder present, each event's counter and each event+map counter add up. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsWriterTest {

    @Test
    public void countsEventsWhenTheFlagFolderExists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The flag folder on external storage; the database goes under the storage root that
        // AppConfig keeps for the process, which an earlier test may have fixed elsewhere.
        new File(StorageUtils.getExternalPath(), "statistic_test_db").mkdirs();
        new File(AppConfig.getStorageRoot(), "statistic_test_db").mkdirs();
        // The folder is looked for when the class loads; look again as a fresh process would.
        Method ready = StatisticsWriter.class.getDeclaredMethod("isStorageReady");
        ready.setAccessible(true);
        Field enabled = StatisticsWriter.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, ready.invoke(null));
        try {
            StatisticsWriter.recordEventType1(context, "10");
            StatisticsWriter.recordEventType1(context, "10");
            StatisticsWriter.recordEventMapType1(context, "31", "2");
            StatisticsWriter.recordEventMapType1(context, "31", "1");
            StatisticsWriter.recordEventMapType1(context, "31", "2");
            StatisticsWriter.recordEventType1(context, "31");
            StatisticsWriter.recordEventValueType1(context, "24", null, 1500);
            StatisticsWriter.recordEventValueType1(context, "24", null, 500);
            StatisticsWriter.writeExecutor.submit(() -> { }).get();

            SQLiteDatabase db = StatisticsDatabase.getInstance(context).getReadableDatabase();
            assertEquals(2, count(db, "event = '10'", "count"));
            assertEquals(2, count(db, "event = '31' and map = '2'", "count"));
            assertEquals(1, count(db, "event = '31' and map = '1'", "count"));
            assertEquals(1, count(db, "event = '31' and map is null", "count"));
            assertEquals(2000, count(db, "event = '24'", "value"));
        } finally {
            enabled.set(null, false);
        }
    }

    private static int count(SQLiteDatabase db, String where, String column) {
        try (Cursor c = db.query("statistics", new String[] {column}, where, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
