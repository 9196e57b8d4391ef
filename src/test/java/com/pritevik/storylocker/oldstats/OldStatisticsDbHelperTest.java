package com.pritevik.storylocker.oldstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pritevik.storylocker.database.DbMapper;
import com.pritevik.storylocker.database.StoryLockerOpenHelper;
import com.pritevik.storylocker.statistics.EventReporter;
import com.pritevik.storylocker.statistics.EventReporterTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics rows an older version left in story_locker.db move into the event log once. */
@RunWith(RobolectricTestRunner.class)
public class OldStatisticsDbHelperTest {

    @Test
    public void copiesOldRowsAndDropsTheirTables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventReporter.initLogger(context);
        EventReporterTest.rows(context, true);
        SQLiteDatabase db = StoryLockerOpenHelper.getInstance(context).getWritableDatabase();
        db.execSQL("create table statistics (_id integer primary key autoincrement, date_time text, img_id integer,"
                + " type_id integer, event integer, count integer, value integer, remarks text)");
        db.execSQL("insert into statistics (date_time, img_id, type_id, event, count, value) values ('2024010108', 66, 2, 12, 3, 9)");
        db.execSQL("create table imageurlpv (_id integer primary key autoincrement, img_id integer, url_pv text, time_stamp text)");
        db.execSQL("insert into imageurlpv (img_id, url_pv, time_stamp) values (66, 'http://127.0.0.1/pv?t=__TIMESTAMP__', '1700000000000')");

        OldStatisticsDbHelper.getInstance(context).startCopy(context);
        long end = System.currentTimeMillis() + 10000;
        while (DbMapper.isTableExist(db, "statistics") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        EventReporterTest.idleLogger(context);

        assertFalse(DbMapper.isTableExist(db, "statistics"));
        assertFalse(DbMapper.isTableExist(db, "imageurlpv"));
        List<JSONObject> rows = EventReporterTest.rows(context, false);
        assertEquals(1, rows.size());
        assertEquals(66, rows.get(0).getInt("i"));
        assertEquals(3, rows.get(0).getInt("c"));
        assertTrue(ImageUrlPvTimesDatabase.getInstance(context).hasImageId(66));
    }
}
