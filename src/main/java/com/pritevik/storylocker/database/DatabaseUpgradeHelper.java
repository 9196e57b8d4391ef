/*
 * Moves an existing SQLite database forward to the current schema, taking one of two paths chosen
 * by StoryConstants.getRequestFrom(). Value 1 runs a chain of version steps from below 8 up to 17,
 * and each step bumps oldVersion so the next if-block also fires. Value 4 may add two columns and
 * then jumps straight to the final step. The final step creates split info, property and operation
 * tables plus a view and a delete trigger, and rewrites every old wallpaper row into them keyed by
 * a new wallpaper_id before the old tables are dropped. Most early steps check for an existing
 * column or table through DbMapper first, but the rename-and-rebuild steps do not.
 */
package com.pritevik.storylocker.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.StoryConstants;

/**
 * 处理DB升级的逻辑
 */
class DatabaseUpgradeHelper {

    /**
     * Eagerly created singleton, and the constructor is private. Because the copy helpers are
     * synchronized, they all lock on this one shared instance.
     */
    private static DatabaseUpgradeHelper instance = new DatabaseUpgradeHelper();

    /**
     * Exposure table keyed by the pair (img_id, time_range), so an image has at most one row per
     * time range. The version 15 step creates it, and rebuildSchema later renames it to
     * wallpaper_exposure_old and reads its img_id column.
     */
    public static final String exposureTableSql = String.format("CREATE TABLE IF NOT EXISTS %s(" +
                    "%s INTEGER NOT NULL," +
                    "%s TEXT NOT NULL," +
                    "%s INTEGER," +
                    "%s INTEGER," +
                    "PRIMARY KEY (%s, %s))",
            "wallpaper_exposure",
            "img_id",
            "time_range",
            "expect",
            "max_times",
            "img_id",
            "time_range");

    static DatabaseUpgradeHelper getInstance() {
        return instance;
    }

    private DatabaseUpgradeHelper() {

    }

    /**
     * Any requestFrom value other than 1 or 4 leaves the database untouched. newVersion is only
     * logged further down, and no path compares against it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (StoryConstants.getRequestFrom() == 1) {
            upgradeRom(db, oldVersion, newVersion);
        } else if (StoryConstants.getRequestFrom() == 4) {
            upgradeWow(db, oldVersion, newVersion);
        }
    }

    private void upgradeWow(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLogUtil.d("UpdateOldHelper", "onUpdateWOW -- oldVersion: " + oldVersion
                + " newVersion: " + newVersion);

        // Only a database at exactly version 1 gets the two extra columns, and any other
        // oldVersion skips directly to the latest schema.
        if (oldVersion == 1) {
            addImageUrlColumns(db);
        }

        // This runs whatever oldVersion is, so the wallpaper table must already have every column
        // that cursorToWallpaper reads for this path.
        applyLatestSchema(db);
    }

    private void addImageUrlColumns(SQLiteDatabase db) {
        // These are plain ALTER statements with no existence check, so SQLite raises a duplicate
        // column error if a column is already present.
        db.execSQL("ALTER TABLE wallpaper ADD image_source_url TEXT ;");
        db.execSQL("ALTER TABLE wallpaper ADD url_detail_openapp TEXT ;");
    }

    private void applyLatestSchema(SQLiteDatabase db) {
        upgradeToVersion17(db);
    }

    private void upgradeRom(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLogUtil.d("UpdateOldHelper", "onUpdateROM -- oldVersion: " + oldVersion
                + " newVersion: " + newVersion);

        // Any version below 8 is handled by the same step. Resetting oldVersion to 8 lets the
        // following blocks run in turn: for example, 14 runs the steps for 15, 16 and 17. A value
        // above 16 matches no block, so nothing runs.
        if (oldVersion < 8) {
            upgradeToVersion8(db);
            oldVersion = 8;
        }

        if (oldVersion == 8) {
            upgradeToVersion9(db);
            oldVersion = 9;
        }

        if (oldVersion == 9) {
            upgradeToVersion10(db);
            oldVersion = 10;
        }

        if (oldVersion == 10) {
            upgradeToVersion11(db);
            oldVersion = 11;
        }

        if (oldVersion == 11) {
            upgradeToVersion12(db);
            oldVersion = 12;
        }

        if (oldVersion == 12) {
            upgradeToVersion13(db);
            oldVersion = 13;
        }

        if (oldVersion == 13) {
            upgradeToVersion14(db);
            oldVersion = 14;
        }

        if (oldVersion == 14) {
            upgradeToVersion15(db);
            oldVersion = 15;
        }

        if (oldVersion == 15) {
            upgradeToVersion16(db);
            oldVersion = 16;
        }

        // This is the last step, so oldVersion is not reassigned.
        if (oldVersion == 16) {
            upgradeToVersion17(db);
        }
    }

    private void upgradeToVersion8(SQLiteDatabase db) {
        // SQLite will not add a NOT NULL column to a table that has rows unless the column has a
        // non-null DEFAULT, which is why both of these columns declare one.
        addColumnIfMissing(db, "wallpaper", "sort",
                "ALTER TABLE wallpaper ADD COLUMN sort INTEGER NOT NULL DEFAULT 1000;");
        addColumnIfMissing(db, "wallpaper", "detail_link",
                "ALTER TABLE wallpaper ADD COLUMN detail_link TEXT NOT NULL DEFAULT '';");
        createTableIfMissing(db, "collection",
                "create table if not exists collection (img_id integer,"
                        + "type_id integer,collect_time text, is_show integer)");
    }

    private void upgradeToVersion9(SQLiteDatabase db) {
        addColumnIfMissing(db, "statistics", "remarks",
                "ALTER TABLE statistics ADD remarks TEXT");
    }

    private void upgradeToVersion10(SQLiteDatabase db) {
        addColumnIfMissing(db, "wallpaper", "detail_color", "ALTER TABLE wallpaper ADD detail_color TEXT");
        addColumnIfMissing(db, "wallpaper", "detail_icon", "ALTER TABLE wallpaper ADD detail_icon TEXT");
    }

    private void upgradeToVersion11(SQLiteDatabase db) {
        createTableIfMissing(db, "newversion",
                "create table if not exists newversion (new_ver_num text,"
                        + "file_size long,release_note text, "
                        + "Local_directory text,notification_need_show integer)");
    }

    private void upgradeToVersion12(SQLiteDatabase db) {
        createTableIfMissing(db, "imageurlpv",
                "create table if not exists imageurlpv (_id integer primary key autoincrement,"
                        + "img_id integer,url_pv text)");
        createTableIfMissing(db, "imageurlpvtimes",
                "create table if not exists imageurlpvtimes (_id integer primary key autoincrement,"
                        + "img_id integer,time_stamp text)");
    }

    public void upgradeToVersion13(SQLiteDatabase db) {
        // The concatenation produces the text "default 1", so rows that already exist read
        // can_save as 1.
        addColumnIfMissing(db, "wallpaper", "can_save",
                "ALTER TABLE wallpaper ADD can_save INTEGER default " + 1);
    }

    private void upgradeToVersion14(SQLiteDatabase db) {
        addColumnIfMissing(db, "newversion", "new_version_code",
                "ALTER TABLE newversion ADD new_version_code integer default -1");

        // This runs without any check and sets today_img to 1 on every existing wallpaper row.
        db.execSQL("update wallpaper set today_img = 1");
    }

    /**
     * SQLite cannot redefine columns in place, so the table is renamed, recreated with img_id as
     * primary key, refilled and the old copy dropped. The INSERT uses the old table's column list
     * on both sides, so every old column must also be declared in the new table or the copy fails.
     */
    private void upgradeToVersion15(SQLiteDatabase db) {
        // Rename the old table to "wallpaper_temp"
        db.execSQL("ALTER TABLE " + "wallpaper" + " RENAME TO " + "wallpaper_temp");

        // Create the new table structure
        db.execSQL("CREATE TABLE " + "wallpaper" + " (" +
                "type_id integer," +
                "type_name text," +
                "img_id integer primary key," +
                "img_name text," +
                "img_content text," +
                "img_source text," +
                "img_url text," +
                "url_click text," +
                "start_time text," +
                "end_time text," +
                "url_pv text," +
                "isadvert integer," +
                "background_color text," +
                "music_id text," +
                "music_name text," +
                "music_singer text," +
                "music_url text," +
                "music_localpath text," +
                "date text," +
                "festival text," +
                "download_picture integer default 0," +
                "favorite integer default 0," +
                "favorite_local_path text," +
                "is_lock integer default 0," +
                "today_img integer default 1," +
                "real_order real," +
                "show_order real," +
                "show_time_begin text," +
                "show_time_end text," +
                "save_type integer default 0," +
                "sort integer default 0," +
                "detail_link text," +
                "detail_color text," +
                "detail_icon text," +
                "can_save integer default 0," +
                "img_type integer default 0," +
                "general_expect integer default 1," +
                "img_group integer default 0," +
                "img_version long default 0" + ");");

        // Get the column names from the temporary table
        String allColumns = getColumnNames(db, "wallpaper_temp");

        // Copy data from the temporary table to the new table
        db.execSQL("INSERT INTO " + "wallpaper" + " (" + allColumns + ") SELECT " + allColumns + " FROM " + "wallpaper_temp");

        // Drop the temporary table
        db.execSQL("DROP TABLE IF EXISTS " + "wallpaper_temp");
        // Runs after the copy and creates the exposure table only if it is absent.
        db.execSQL(exposureTableSql);

        DebugLogUtil.d("UpdateOldHelper", "upgradeTo14 successful...");
    }

    private void upgradeToVersion16(SQLiteDatabase db) {
        // These are the same two columns the other path adds at version 1, but here each one is
        // guarded by an existence check.
        addColumnIfMissing(db, "wallpaper", "image_source_url",
                "ALTER TABLE wallpaper ADD image_source_url TEXT");
        addColumnIfMissing(db, "wallpaper", "url_detail_openapp",
                "ALTER TABLE wallpaper ADD url_detail_openapp TEXT");
    }

    private void upgradeToVersion17(SQLiteDatabase db) {
        rebuildSchema(db);
    }

    /**
     * The column is checked and logged, and the ALTER runs only if the column is absent. This lets
     * a step be repeated without a duplicate column error.
     */
    private void addColumnIfMissing(SQLiteDatabase db, String tableName, String fieldName,
                                    String addFieldSql) {
        boolean fieldExist =
                DbMapper.isFieldExist(db, tableName, fieldName);
        DebugLogUtil.d("UpdateOldHelper", "addFieldToTable tableName: " + tableName
                + "  fieldName: " + fieldName + "  isExist: " + fieldExist);
        if (!fieldExist) {
            db.execSQL(addFieldSql);
        }
    }

    /**
     * Same pattern for tables: the CREATE runs only when DbMapper reports the table missing.
     */
    private void createTableIfMissing(SQLiteDatabase db, String tableName, String createTableSql) {
        boolean isTableExist = DbMapper.isTableExist(db, tableName);
        DebugLogUtil.d("UpdateOldHelper", "createNewTable "
                + tableName + "  isTableExist: " + isTableExist);

        if (!isTableExist) {
            db.execSQL(createTableSql);
        }
    }


    private String getColumnNames(SQLiteDatabase db, String tableName) {
        String[] columnNames = null;
        Cursor cursor = null;
        try {
            // 使用 PRAGMA table_info(tableName) 来获取表的字段信息
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

            if (cursor != null) {
                // 获取字段名的索引
                int columnIndex = cursor.getColumnIndex("name");

                // Without a "name" column in the result, null is returned before any list is
                // built.
                if (-1 != columnIndex) {
                    // The array is sized to the row count, which is one row per column, so the
                    // index i never passes the end.
                    columnNames = new String[cursor.getCount()];
                    cursor.moveToFirst();

                    // 遍历所有行，获取字段名
                    int i = 0;
                    while (!cursor.isAfterLast()) {
                        columnNames[i] = cursor.getString(columnIndex);
                        i++;
                        cursor.moveToNext();
                    }
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 将字段名转换为逗号分隔的字符串
        String allColumns = "";
        for (String column : columnNames) {
            allColumns += column + ",";
        }
        // Removes a "RecNo," entry from the list, so that column is left out of the copy. For
        // example, "RecNo,img_id,sort," becomes "img_id,sort,".
        allColumns = allColumns.replace("RecNo,", "");
        // Drops the trailing comma, which turns "img_id,sort," into "img_id,sort". This needs at
        // least one column name, or substring gets a negative end.
        allColumns = allColumns.substring(0, allColumns.length() - 1);

        return allColumns;
    }

    // Moves the data of the old single wallpaper table into the split info/property/operation tables
    private void rebuildSchema(SQLiteDatabase db) {
        // The old exposure table is renamed first so the new one, keyed by wallpaper_id instead of
        // img_id, can take the name. Its rows are still read per wallpaper in copyExposureRecords.
        db.execSQL("ALTER TABLE wallpaper_exposure RENAME TO wallpaper_exposure_old");
        // These CREATE TABLE statements have no IF NOT EXISTS, so the step fails if any of these
        // tables already exists.
        db.execSQL("CREATE TABLE category_property (_id integer primary key autoincrement, type_id integer UNIQUE, type_name text, en_name text, type_icon_url text, favorite integer not null default 1, download_picture integer default 0, save_type integer default 0, sort integer default 1000, content text, content_en text, subscriptions integer default 0, detail_url text )");
        db.execSQL("CREATE TABLE wallpaper_property  (_id integer primary key autoincrement, img_id integer UNIQUE, img_url text comment, download_picture integer default 0, save_type integer default 0, img_type integer default 0, isadvert integer default 0 ,save_forbidden integer default 1)");
        db.execSQL("CREATE TABLE festival (_id integer primary key autoincrement, date text UNIQUE, festival text)");
        db.execSQL("CREATE TABLE wallpaper_exposure (_id integer primary key autoincrement, wallpaper_id INTEGER NOT NULL, time_range TEXT NOT NULL, expect INTEGER, max_times INTEGER)");
        db.execSQL("CREATE TABLE wallpaper_info (wallpaper_id integer primary key autoincrement, type_id integer, img_id integer, date text, language text default 'zh', img_name text, img_content text, img_source text, detail_link text, url_click text, url_pv text, url_pv_priority text, url_pv_time integer default 0, background_color text, music_id text, music_name text, music_singer text, music_url text, sort integer default 1000, today_img integer default 1, detail_link_bg_color text, detail_link_pic_url text, general_expect integer default 1, img_group integer default 0, img_version integer, image_source_mode integer default 1, image_source_url TEXT, image_source_type_id integer default 0, url_detail_openapp TEXT, url_detail_openapp_download TEXT, url_detail_mode integer default 1)");
        db.execSQL("CREATE TABLE wallpaper_operation (_id integer primary key autoincrement, wallpaper_id integer UNIQUE, is_lock integer default 0, favorite integer default 0, collect_time integer, praise_status integer default 0, praise_total integer default 0, praise_count integer default 0, praise_time text, status integer default 1)");
        db.execSQL("CREATE TABLE crystal_ball (_id integer primary key autoincrement, ball_id integer UNIQUE, icon_url text, detail_url text, app_open text, owner_type text, owner_group text, show_time_from text, show_time_to text, sort integer default 1000 )");
        // The view rebuilds the old wide row shape by joining info to property on img_id and info
        // to operation on wallpaper_id. A wallpaper missing either a property or an operation row
        // does not appear in it.
        db.execSQL(" CREATE VIEW  IF NOT EXISTS  wallpaper_view  AS  select l.wallpaper_id,l.type_id,l.img_id,l.date,l.language,l.img_name,l.img_content,l.img_source,l.detail_link,l.url_click,l.url_pv,l.url_pv_priority,l.url_pv_time,l.background_color,l.music_id,l.music_name,l.music_singer,l.music_url,l.sort,l.today_img,l.detail_link_bg_color,l.detail_link_pic_url,l.general_expect,l.img_group,l.img_version,l.image_source_mode,l.image_source_url,l.image_source_type_id,l.url_detail_mode,l.url_detail_openapp,l.url_detail_openapp_download,w.img_url,w.download_picture,w.save_type,w.img_type,w.isadvert,w.save_forbidden,o.is_lock,o.favorite,o.collect_time,o.praise_status,o.praise_total,o.praise_count,o.praise_time,o.status from (wallpaper_info l join wallpaper_property w join wallpaper_operation o on l.img_id = w.img_id and l.wallpaper_id = o.wallpaper_id)");
        // After any delete from wallpaper_info, this removes property, operation and festival rows
        // whose img_id, wallpaper_id or date no longer appear in wallpaper_info.
        db.execSQL(" CREATE TRIGGER IF NOT EXISTS  delete_trigger  AFTER delete  ON wallpaper_info BEGIN delete from wallpaper_property where img_id not in (select img_id from wallpaper_info); delete from wallpaper_operation where wallpaper_id not in (select wallpaper_id from wallpaper_info); delete from festival where date not in (select date from wallpaper_info); END;");

        copyCategories(db);

        // Each old row becomes one info row, then one property row, one operation row and its
        // exposure rows. Info must be inserted first because the others need the wallpaper_id it
        // produces.
        Cursor cursor = db.rawQuery("select * from " + "wallpaper", null);
        while (cursor != null && cursor.moveToNext()) {
            Wallpaper wallpaper = cursorToWallpaper(cursor);
            // Every migrated row gets language "1", not the column default 'zh'.
            wallpaper.setLanguage("1");
            // For an INTEGER PRIMARY KEY table the value returned by insert is the new
            // wallpaper_id. It is -1 if the insert failed.
            int wallpaperId = insertWallpaperInfo(db, wallpaper);
            wallpaper.setWallpaperId(wallpaperId);
            insertWallpaperProperty(db, wallpaper);
            insertWallpaperOperation(db, wallpaper);
            copyExposureRecords(db, wallpaper);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Festivals and the final drops come after the loop because both the loop and
        // copyFestivals read from the old wallpaper table.
        copyFestivals(db);
        dropObsoleteTables(db);
    }

    private void copyCategories(SQLiteDatabase db) {
        // The old category table must have every one of these columns, or the whole insert fails.
        db.execSQL("insert into category_property ( type_id,type_name,en_name,type_icon_url,favorite,download_picture,save_type,sort) "
                + " select type_id, type_name,en_name,type_icon_url,favorite,download_picture,save_type,sort from " + "category" + " ");
    }

    /**
     * The old tables are removed only after their data has been read. Nothing in this class copies
     * the rows of collection or newversion before they are dropped.
     */
    private void dropObsoleteTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + "wallpaper");
        db.execSQL("drop table if exists wallpaper_exposure_old");
        db.execSQL("drop table if exists collection");
        db.execSQL("drop table if exists category");
        db.execSQL("drop table if exists newversion");
    }

    private synchronized void copyFestivals(SQLiteDatabase db) {
        // Copies each distinct (date, festival) pair whose festival is not ''. A NULL festival is
        // also skipped, because NULL <> '' does not evaluate to true in SQL.
        db.execSQL("insert into festival( " + "date" + "," + "festival" + ")"
                + " select distinct " + "date" + "," + "festival"
                + " from " + "wallpaper" + " where " + "festival" + " <> ''");
    }

    private synchronized void insertWallpaperProperty(SQLiteDatabase db, Wallpaper wallpaper) {
        ContentValues contentValues = DbMapper.wallpaperToImageValues(wallpaper);
        // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so a
        // second wallpaper with the same img_id leaves no new property row and the loop goes on.
        db.insert("wallpaper_property", null, contentValues);
    }

    private synchronized int insertWallpaperInfo(SQLiteDatabase db, Wallpaper wallpaper) {
        ContentValues contentValues = DbMapper.wallpaperToInfoValues(wallpaper);
        // The long rowid is narrowed to int before it is stored on the Wallpaper as its
        // wallpaperId.
        return (int) db.insert("wallpaper_info", null, contentValues);
    }

    private synchronized void copyExposureRecords(SQLiteDatabase db, Wallpaper wallpaper) {
        // Re-keys this image's old exposure rows to its new wallpaper_id. For example, an img_id
        // of 42 given wallpaper_id 7 turns each (42, range) row into (7, range). The id is written
        // as a quoted literal, and the INTEGER column's affinity stores it as a number.
        db.execSQL("insert into " + "wallpaper_exposure" + " ( " + "wallpaper_id" + "," + "time_range" + "," + "expect" + "," + "max_times" + ") "
                + " select '" + wallpaper.getWallpaperId() + "', " + "time_range" + "," + "expect" + "," + "max_times" + " from wallpaper_exposure_old" + " where " + "img_id" + " = " + wallpaper.getImgId());
    }

    private synchronized void insertWallpaperOperation(SQLiteDatabase db, Wallpaper wallpaper) {
        ContentValues contentValues = DbMapper.operationToValues(wallpaper);
        db.insert("wallpaper_operation", null, contentValues);
    }

    /**
     * 把Cursor中的内容转换成对象
     */
    private Wallpaper cursorToWallpaper(Cursor cursor) {
        Wallpaper wallpaper = new Wallpaper();
        // getColumnIndex returns -1 for a missing column, and reading index -1 fails. Every column
        // read in this method must therefore exist in the old wallpaper table.
        int imgId = cursor.getInt(cursor.getColumnIndex("img_id"));

        wallpaper.setImgId(imgId);

        String tmpString = cursor.getString(cursor.getColumnIndex("img_name"));
        wallpaper.setImgName(tmpString);

        tmpString = cursor.getString(cursor.getColumnIndex("img_content"));
        wallpaper.setImgContent(tmpString);

        tmpString = cursor.getString(cursor.getColumnIndex("img_source"));
        wallpaper.setImgSource(tmpString);

        tmpString = cursor.getString(cursor.getColumnIndex("img_url"));
        wallpaper.setImgUrl(tmpString);

        int tmpInt = cursor.getInt(cursor.getColumnIndex("download_picture"));
        wallpaper.setDownloadPicture(tmpInt);

        tmpString = cursor.getString(cursor.getColumnIndex("url_click"));
        wallpaper.setUrlClick(tmpString);

        tmpString = cursor.getString(cursor.getColumnIndex("url_pv"));
        wallpaper.setUrlPv(tmpString);

        tmpInt = cursor.getInt(cursor.getColumnIndex("isadvert"));
        wallpaper.setIsAdvert(tmpInt);

        tmpString =
                cursor.getString(cursor.getColumnIndex("background_color"));
        wallpaper.setBackgroundColor(tmpString);

        tmpInt = cursor.getInt(cursor.getColumnIndex("is_lock"));
        // Flags are stored as integers, and only a value of exactly 1 counts as true.
        wallpaper.setLocked(tmpInt == 1);

        tmpInt = cursor.getInt(cursor.getColumnIndex("today_img"));
        wallpaper.setTodayImage(tmpInt == 1);

        tmpInt = cursor.getInt(cursor.getColumnIndex("sort"));
        wallpaper.setSort(tmpInt);

        // tmpInt still holds type_id when the music item is built below, so the music item and the
        // StoryItem share the same type id.
        tmpInt = cursor.getInt(cursor.getColumnIndex("type_id"));
        StoryItem storyItem = new StoryItem();
        storyItem.setTypeId(tmpInt);
        wallpaper.setStoryItem(storyItem);

        String musicId = cursor.getString(cursor.getColumnIndex("music_id"));
        String musicName = cursor.getString(cursor.getColumnIndex("music_name"));
        // A music item is attached only when both id and name are non-empty. Otherwise the music
        // is set to null.
        if ((!TextUtils.isEmpty(musicId)) && (!TextUtils.isEmpty(musicName))) {
            MusicItem musicItem = new MusicItem();
            musicItem.setTypeId(tmpInt);
            musicItem.setImgId(imgId);
            musicItem.setMusicId(musicId);
            musicItem.setMusicName(musicName);
            tmpString = cursor.getString(cursor.getColumnIndex("music_singer"));
            musicItem.setSinger(tmpString);
            tmpString = cursor.getString(cursor.getColumnIndex("music_url"));
            musicItem.setMusicUrl(tmpString);
            musicItem.setMusicLocalPath(tmpString);
            wallpaper.setMusic(musicItem);
        } else {
            wallpaper.setMusic((MusicItem) null);
        }

        tmpString = cursor.getString(cursor.getColumnIndex("date"));
        wallpaper.setDate(tmpString);

        tmpString = cursor.getString(cursor.getColumnIndex("festival"));
        wallpaper.setFestival(tmpString);

        tmpInt = cursor.getInt(cursor.getColumnIndex("favorite"));
        wallpaper.setFavorite(tmpInt == 1);

        tmpInt = cursor.getInt(cursor.getColumnIndex("save_type"));
        // The save_type column is stored through setType.
        wallpaper.setType(tmpInt);

        tmpString = cursor.getString(cursor.getColumnIndex("detail_link"));
        wallpaper.setDetailLink(tmpString);

        tmpInt = cursor.getInt(cursor.getColumnIndex("img_type"));
        wallpaper.setImgType(tmpInt);
        // Path 1 reads the columns that the ROM steps add (detail_color, detail_icon, can_save).
        // Any other path reads detail_link_bg_color, save_forbidden and the praise fields, so its
        // old table must have those columns instead.
        if (StoryConstants.getRequestFrom() == 1) {
            tmpString = cursor.getString(cursor.getColumnIndex("detail_color"));
            wallpaper.setDetailLinkBgColor(tmpString);

            tmpString = cursor.getString(cursor.getColumnIndex("detail_icon"));
            wallpaper.setDetailLinkPicUrl(tmpString);

            tmpInt = cursor.getInt(cursor.getColumnIndex("can_save"));
            wallpaper.setCanSave(tmpInt);
        } else {
            tmpString = cursor.getString(cursor.getColumnIndex("detail_link_bg_color"));
            wallpaper.setDetailLinkBgColor(tmpString);

            tmpString = cursor.getString(cursor.getColumnIndex("detail_link_pic_url"));
            wallpaper.setDetailLinkPicUrl(tmpString);

            tmpInt = cursor.getInt(cursor.getColumnIndex("save_forbidden"));
            wallpaper.setSaveForbidden(tmpInt);

            tmpInt = cursor.getInt(cursor.getColumnIndex("praise_status"));
            wallpaper.setPraiseStatus(tmpInt);

            tmpString = cursor.getString(cursor.getColumnIndex("praise_time"));
            wallpaper.setPraiseTime(tmpString);

            tmpInt = cursor.getInt(cursor.getColumnIndex("praise_total"));
            wallpaper.setPraiseTotal(tmpInt);

            tmpInt = cursor.getInt(cursor.getColumnIndex("praise_count"));
            wallpaper.setPraiseCount(tmpInt);

        }

        tmpInt = cursor.getInt(cursor.getColumnIndex("general_expect"));
        wallpaper.setGeneralExpect(tmpInt);

        tmpInt = cursor.getInt(cursor.getColumnIndex("img_group"));
        wallpaper.setImgGroup(tmpInt);

        // img_version is read as a long to match its column type.
        long versionSign = cursor.getLong(cursor.getColumnIndex("img_version"));
        wallpaper.setImgVersion(versionSign);

        tmpString = cursor.getString(cursor.getColumnIndex("image_source_url"));
        wallpaper.setImageSourceUrl(tmpString);


        tmpString = cursor.getString(cursor.getColumnIndex("url_detail_openapp"));
        // An empty or null openapp URL leaves the Wallpaper's own value unchanged.
        if (!TextUtils.isEmpty(tmpString)) {
            wallpaper.setUrlDetailOpenApp(tmpString);
        }

        return wallpaper;
    }

}
