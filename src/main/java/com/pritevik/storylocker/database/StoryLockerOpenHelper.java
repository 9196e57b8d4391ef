/*
 * Creates and versions the story_locker.db file through SQLiteOpenHelper. A fresh install gets
 * seven tables, a view and a trigger, all created in onCreate. Wallpaper data is split three ways:
 * wallpaper_info holds the main row with its autoincrement wallpaper_id, wallpaper_property holds
 * image state keyed by img_id, and wallpaper_operation holds user actions keyed by wallpaper_id.
 * wallpaper_view is an inner join of the three, so a wallpaper shows up only when it has a
 * matching row in each. delete_trigger removes property, operation and festival rows once no
 * wallpaper_info row refers to them. Existing files below version 20 are passed to
 * DatabaseUpgradeHelper.
 */
package com.pritevik.storylocker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritevik.storylocker.debug.DebugLogUtil;

public class StoryLockerOpenHelper extends SQLiteOpenHelper {
    /**
     * The shared instance that BaseDatabase uses, so every database class works through the same
     * helper.
     */
    private static StoryLockerOpenHelper instance;

    /**
     * When a file's stored version is lower than this number, SQLiteOpenHelper calls onUpgrade.
     * For example, a file at 18 triggers onUpgrade(db, 18, 20). The schema in onCreate must
     * already match this version.
     */
    private static final int DATABASE_VERSION = 20;

    /**
     * Lazily created; the Context from the first call is the one kept.
     */
    public static synchronized StoryLockerOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StoryLockerOpenHelper(context);
        }
        return instance;
    }

    public StoryLockerOpenHelper(Context context) {
        super(context, "story_locker.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // img_id is UNIQUE, so each image has one property row. SQLite takes "text comment" as the
        // declared type of img_url, which still gives it text affinity.
        db.execSQL("CREATE TABLE wallpaper_property " +
                " (_id integer primary key autoincrement, " +
                "img_id integer UNIQUE, " +
                "img_url text comment, " +
                "download_picture integer default 0, " +
                "save_type integer default 0, " +
                "img_type integer default 0, " +
                "isadvert integer default 0 ," +
                "save_forbidden integer default 1)"
        );
        // A UNIQUE type_id makes CategoryDatabase.insert fail on a repeated id. The sort default
        // of 1000 places rows without an explicit position after lower values in ascending order.
        db.execSQL("CREATE TABLE category_property (_id integer primary key autoincrement, " +
                "type_id integer UNIQUE, " +
                "type_name text, " +
                "en_name text, " +
                "type_icon_url text, " +
                "favorite integer not null default 1, " +
                "download_picture integer default 0, " +
                "save_type integer default 0, " +
                "sort integer default 1000, " +
                "content text, " +
                "content_en text, " +
                "subscriptions integer default 0, " +
                "detail_url text )");
        db.execSQL("CREATE TABLE festival (_id integer primary key autoincrement, " +
                "date text UNIQUE, festival text)");
        // There is no uniqueness constraint, so one wallpaper can have several schedule rows.
        db.execSQL("CREATE TABLE wallpaper_exposure (_id integer primary key autoincrement, " +
                "wallpaper_id INTEGER NOT NULL, " +
                "time_range TEXT NOT NULL, " +
                "expect INTEGER, " +
                "max_times INTEGER)"
        );
        // wallpaper_id here is the id that wallpaper_operation and wallpaper_exposure rows refer
        // to.
        db.execSQL("CREATE TABLE wallpaper_info (wallpaper_id integer primary key autoincrement, " +
                "type_id integer, " +
                "img_id integer, " +
                "date text, " +
                "language text default 'zh', " +
                "img_name text, " +
                "img_content text, " +
                "img_source text, " +
                "detail_link text, " +
                "url_click text, " +
                "url_pv text, " +
                "url_pv_priority text, " +
                "url_pv_time integer default 0, " +
                "background_color text, " +
                "music_id text, " +
                "music_name text, " +
                "music_singer text, " +
                "music_url text, " +
                "sort integer default 1000, " +
                "today_img integer default 1, " +
                "detail_link_bg_color text, " +
                "detail_link_pic_url text, " +
                "general_expect integer default 1, " +
                "img_group integer default 0, " +
                "img_version integer, " +
                "image_source_mode integer default 1, " +
                "image_source_url TEXT, " +
                "image_source_type_id integer default 0, " +
                "url_detail_openapp TEXT, " +
                "url_detail_openapp_download TEXT, " +
                "url_detail_mode integer default 1)"
        );
        // A UNIQUE wallpaper_id allows at most one operation row per wallpaper.
        db.execSQL("CREATE TABLE wallpaper_operation (_id integer primary key autoincrement, " +
                "wallpaper_id integer UNIQUE, " +
                "is_lock integer default 0, " +
                "favorite integer default 0, " +
                "collect_time integer, " +
                "praise_status integer default 0, " +
                "praise_total integer default 0, " +
                "praise_count integer default 0, " +
                "praise_time text, " +
                "status integer default 1)"
        );
        // ball_id is UNIQUE, so each ball can be stored only once.
        db.execSQL("CREATE TABLE crystal_ball (_id integer primary key autoincrement, " +
                "ball_id integer UNIQUE, " +
                "icon_url text, " +
                "detail_url text, " +
                "app_open text, " +
                "owner_type text, " +
                "owner_group text, " +
                "show_time_from text, " +
                "show_time_to text, " +
                "sort integer default 1000 )"
        );
        // Joins image, info and operation rows of each wallpaper.
        db.execSQL(" CREATE VIEW  IF NOT EXISTS  wallpaper_view  AS  " +
                "select l.wallpaper_id,l.type_id,l.img_id,l.date,l.language," +
                "l.img_name,l.img_content,l.img_source,l.detail_link," +
                "l.url_click,l.url_pv,l.url_pv_priority,l.url_pv_time,l.background_color," +
                "l.music_id,l.music_name,l.music_singer,l.music_url," +
                "l.sort,l.today_img,l.detail_link_bg_color,l.detail_link_pic_url," +
                "l.general_expect,l.img_group,l.img_version,l.image_source_mode,l.image_source_url," +
                "l.image_source_type_id,l.url_detail_mode,l.url_detail_openapp,l.url_detail_openapp_download," +
                "w.img_url,w.download_picture,w.save_type,w.img_type,w.isadvert,w.save_forbidden," +
                "o.is_lock,o.favorite,o.collect_time,o.praise_status,o.praise_total," +
                "o.praise_count,o.praise_time,o.status from (wallpaper_info l join wallpaper_property w" +
                " join wallpaper_operation o on l.img_id = w.img_id and l.wallpaper_id = o.wallpaper_id)"
        );
        // Removes orphaned rows from the related tables when wallpaper info is deleted.
        db.execSQL(" CREATE TRIGGER IF NOT EXISTS  delete_trigger  AFTER delete  ON wallpaper_info " +
                "BEGIN delete from wallpaper_property where img_id not in (select img_id from wallpaper_info); " +
                "delete from wallpaper_operation where wallpaper_id not in (select wallpaper_id from wallpaper_info); " +
                "delete from festival where date not in (select date from wallpaper_info); " +
                "END;"
        );
    }

    /**
     * Only versions below 20 are passed to the upgrade helper. A file already at 20 is never
     * passed on, so raising DATABASE_VERSION changes nothing in existing files unless this method
     * handles the new step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLogUtil.d("HKSQLiteOpenHelper",
                "onUpdateROM -- oldVersion: " + oldVersion + " newVersion: " + newVersion);
        if (oldVersion < 20) {
            DatabaseUpgradeHelper.getInstance().onUpgrade(db, oldVersion, newVersion);
        }
    }
}
