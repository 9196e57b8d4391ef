package com.pritevik.storylocker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritevik.storylocker.entity.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An older story_locker.db is moved into the version 20 tables, flags and schedules kept. */
@RunWith(RobolectricTestRunner.class)
public class StoryLockerOpenHelperTest {

    @Test
    public void migratesAnOlderDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("story_locker.db"); // the bundled one that the start copied in
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("story_locker.db"), null);
        old.execSQL("create table wallpaper (type_id integer, img_id integer primary key, img_name text,"
                + " img_content text, img_source text, img_url text, url_click text, url_pv text, isadvert integer,"
                + " background_color text, music_id text, music_name text, music_singer text, music_url text, date text,"
                + " festival text, download_picture integer, favorite integer, is_lock integer, today_img integer,"
                + " save_type integer, sort integer, detail_link text, detail_link_bg_color text, detail_link_pic_url text,"
                + " save_forbidden integer, img_type integer, praise_status integer, praise_time text, praise_total integer,"
                + " praise_count integer, general_expect integer, img_group integer, img_version integer,"
                + " image_source_url text, url_detail_openapp text)");
        old.execSQL("insert into wallpaper (type_id, img_id, img_name, img_url, date, festival, download_picture, favorite,"
                + " is_lock, today_img, save_type, sort, save_forbidden, praise_status, praise_total, music_id, music_name)"
                + " values (3, 9, 'Lake', 'http://127.0.0.1/files/lake.png', '20240101', 'New Year', 1, 1, 1, 1, 0, 5, 1,"
                + " 1, 40, 'm9', 'Song')");
        old.execSQL(DatabaseUpgradeHelper.exposureTableSql);
        old.execSQL("insert into wallpaper_exposure values (9, '08:00-09:00', 2, 4)");
        old.execSQL("create table category (type_id integer, type_name text, en_name text, type_icon_url text,"
                + " favorite integer, download_picture integer, save_type integer, sort integer)");
        old.execSQL("insert into category values (3, 'Nature', 'Nature', null, 1, 1, 0, 1)");
        old.setVersion(16);
        old.close();

        SQLiteDatabase db = new StoryLockerOpenHelper(context).getWritableDatabase();
        assertEquals(20, db.getVersion());
        Wallpaper w;
        try (Cursor c = db.rawQuery("select * from wallpaper_view", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            w = DbMapper.cursorToWallpaper(c);
        }
        assertEquals(9, w.getImgId());
        assertEquals(3, w.getTypeId());
        assertEquals("20240101", w.getId());
        assertEquals("http://127.0.0.1/files/lake.png", w.getImgKey());
        assertTrue(w.isFavorite() && w.isLocked() && w.isTodayImage());
        assertFalse(w.isSaveAllowed());
        assertEquals(40, w.getPraiseTotal());
        assertEquals("Song", w.getCaptionInfo().getName());
        assertEquals(1, count(db, "wallpaper_exposure where wallpaper_id = " + w.getWallpaperId() + " and max_times = 4"));
        assertEquals(1, count(db, "festival where festival = 'New Year'"));
        assertEquals(1, count(db, "category_property where type_id = 3"));
        assertEquals(0, count(db, "sqlite_master where name in ('wallpaper', 'category', 'wallpaper_exposure_old')"));
    }

    private static int count(SQLiteDatabase db, String from) {
        try (Cursor c = db.rawQuery("select count(*) from " + from, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
