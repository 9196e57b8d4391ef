/*
 * Stores wallpapers in SQLite across the wallpaper_info, wallpaper_property, wallpaper_exposure,
 * wallpaper_operation and festival tables, and reads them back through wallpaper_view. A single
 * wallpaper is written by insertWallpaperRecords: the info row goes first so its generated row id
 * can key the property, exposure and operation rows. The batch paths (insertWallpaper,
 * replaceAllWallpapers, refreshWallpapers, updateWallpaperDatas) run inside one transaction on the
 * shared writable handle, so a failed insert leaves no partial rows. Reads turn cursors into
 * WallpaperList objects through cursorToWallpapers, which also attaches each wallpaper's exposure
 * schedule from a second query. Days are numeric compact strings from
 * DateUtils.formatCompactToday.
 */
package com.pritevik.storylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.push.PushDetailInfo;
import com.pritevik.storylocker.push.PushItem;
import com.pritevik.storylocker.util.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class WallpaperDB extends BaseDatabase {
    private final static String TAG = "WallpaperDB";
    /**
     * Single shared instance handed out by getInstance, so the synchronized methods all lock the
     * same object.
     */
    private static WallpaperDB sInstance;
    /**
     * Handles are taken from BaseDatabase once at construction and reused by every method instead
     * of being reopened per call.
     */
    private final SQLiteDatabase mWritableDatabase;
    private final SQLiteDatabase mReadableDatabase;

    public WallpaperDB(Context c) {
        super(c);
        mWritableDatabase = writableDatabase;
        mReadableDatabase = readableDatabase;
    }

    /**
     * Lazy creation is synchronized so that two threads racing on the first call cannot build two
     * instances with separate locks.
     */
    public static synchronized WallpaperDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WallpaperDB(context);
        }
        return sInstance;
    }

    /**
     * Commits only when every step of insertWallpaperRecords returns true; otherwise
     * endTransaction rolls back, so a wallpaper never ends up with only some of its rows.
     */
    public synchronized boolean insertWallpaper(Wallpaper wallpaper) {
        DebugLogUtil.d(TAG, "insertWallpaper");
        SQLiteDatabase db = mWritableDatabase;
        db.beginTransaction();
        boolean ret = false;
        try {
            ret = insertWallpaperRecords(wallpaper);
            if (ret) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
        return ret;
    }
    
    /**
     * The order matters: the info insert yields the id that insertExposures reads back through
     * getWallpaperId, so it must run first. Each step stops at the first failure without undoing
     * earlier rows, and relies on the caller's transaction for rollback.
     */
    private synchronized boolean insertWallpaperRecords(Wallpaper wallpaper) {
        boolean ret = false;
        // A negative id means the insert failed or threw, since insertWallpaperInfo reports both
        // as -1.
        int id = insertWallpaperInfo(wallpaper);
        if (id >= 0) {
            wallpaper.setWallpaperId(id);
        } else {
            return false;
        }

        if (!insertWallpaperProperty(wallpaper)) {
            return false;
        }

        if (!insertExposures(wallpaper)) {
            return false;
        }

        ret = insertOperation(wallpaper);
        return ret;
    }
    
    /**
     * Returns false for a null or empty list; otherwise returns the result of the last insert
     * attempted. It stops at the first failing wallpaper and leaves earlier rows for the enclosing
     * transaction to discard.
     */
    private synchronized boolean insertWallpapers(WallpaperList wallpapers) {
        boolean ret = false;
        if (wallpapers == null || wallpapers.size() == 0) {
            return false;
        }

        for (Wallpaper wallpaper : wallpapers) {
            ret = insertWallpaperRecords(wallpaper);
            if (!ret) {
                break;
            }
        }

        return ret;
    }

    /**
     * The lock reset and festival write run after beginTransaction, so they roll back with the
     * rest when the inserts fail. Today flags are cleared and unneeded rows pruned only when the
     * incoming list has at least one entry whose isToday() is true. All exposure rows are then
     * wiped before the whole list is inserted again.
     */
    public synchronized boolean replaceAllWallpapers(WallpaperList wallpapers) {
        DebugLogUtil.d(TAG, "insertAfterDeleteAll");
        final SQLiteDatabase db = mWritableDatabase;
        db.beginTransaction();
        boolean ret = false;
        clearLockedWallpapers();
        insertFestivals(wallpapers);
        try {
            // Index 0 of splitByLocked holds the entries whose isToday() is true, whatever the
            // local name suggests.
            WallpaperList[] lockedWps = splitByLocked(wallpapers);
            WallpaperList lockedWallpapers = lockedWps[0];
            if (lockedWallpapers.size() > 0) {
                clearTodayFlags();
                deleteNotNeedWallpapers();
            }
            // delete all exposures.
            deleteExposures();
            ret = insertWallpapers(wallpapers);
            if (ret) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * Stops at the first wallpaper whose festival row is written, so one call stores at most one
     * festival row; entries with an empty thumbnail URL are skipped.
     */
    private synchronized boolean insertFestivals(WallpaperList wallpapers) {
        boolean ret = false;
        for (Wallpaper wallpaper : wallpapers) {
            ret = insertFestival(wallpaper);
            if (ret) break;
        }

        return ret;
    }
    
    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on a constraint failure; a thrown
     * exception is also reported as -1. The long id is narrowed to int before it is stored on the
     * wallpaper.
     */
    public int insertWallpaperInfo(Wallpaper wallpaper) {
        SQLiteDatabase db = mWritableDatabase;
        int id = -1;
        try {
            id = (int) db.insert("wallpaper_info", null,
                    DbMapper.wallpaperToInfoValues(wallpaper));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public boolean insertWallpaperProperty(Wallpaper wallpaper) {
        SQLiteDatabase db = mWritableDatabase;
        boolean ret = false;
        try {
            // replace deletes any row that conflicts on a unique key and inserts the new one, so
            // storing the same property again overwrites it instead of failing.
            ret = db.replace("wallpaper_property", null,
                    DbMapper.wallpaperToImageValues(wallpaper)) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A null or empty schedule counts as success, so a wallpaper without exposure items is not
     * rejected. Each row is keyed by getWallpaperId, which must already hold the id from the info
     * insert.
     */
    public boolean insertExposures(Wallpaper wallpaper) {
        SQLiteDatabase db = mWritableDatabase;
        boolean ret = false;
        try {
            List<Wallpaper.ScheduleItem> exposures = wallpaper.getScheduleItems();
            if (exposures == null || exposures.size() <= 0) {
                return true;
            }
            long id = -1;
            for (Wallpaper.ScheduleItem exposure : exposures) {
                id = db.insert("wallpaper_exposure", null,
                        DbMapper.exposureToValues(wallpaper.getWallpaperId(), exposure));
                // Returns as soon as one schedule row fails; rows already written stay until the
                // caller's transaction rolls back.
                if (id < 0) return false;
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public boolean insertOperation(Wallpaper wallpaper) {
        SQLiteDatabase db = mWritableDatabase;
        boolean ret = false;
        try {
            long id = db.insert("wallpaper_operation", null,
                    DbMapper.operationToValues(wallpaper));
            // Row ids from SQLite start at 1, so only the -1 failure value gives false here.
            ret = id > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private boolean insertFestival(Wallpaper wallpaper) {
        SQLiteDatabase db = mWritableDatabase;
        boolean ret = false;
        try {
            // An empty thumbnail URL short-circuits the check, so no festival row is written and
            // the result is false.
            if (!TextUtils.isEmpty(wallpaper.getThumbnailUrl()) && db.replace("festival", null,
                    DbMapper.festivalToValues(wallpaper)) > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Clears the whole exposure table; only replaceAllWallpapers calls this, right before the full
     * list is reinserted.
     */
    private void deleteExposures() {
        final SQLiteDatabase db = mWritableDatabase;
        StringBuffer buff = new StringBuffer();
        buff.append("delete from ").append("wallpaper_exposure");
        db.execSQL(buff.toString());
    }

    /**
     * Deletes the info rows whose view row either has praise_status, is_lock and favorite all
     * different from 1 with save_type 0, or has status 0 with save_type other than 3. For example,
     * a row with favorite 1, save_type 0 and status 1 is kept, but the same row with status 0 is
     * deleted by the second branch.
     */
    public synchronized void deleteNotNeedWallpapers() {
        final SQLiteDatabase db = mWritableDatabase;
        StringBuffer buff = new StringBuffer();
        buff.append("delete from ").append("wallpaper_info").append(" where ")
                .append("wallpaper_id").append(" in").append(" (select ")
                .append("wallpaper_id").append(" from  ").append("wallpaper_view")
                .append(" where (").append("praise_status").append(" != ")
                .append(1).append(" and ").append("is_lock")
                .append(" != ").append(1).append(" and ")
                .append("favorite").append(" != ").append(1)
                .append(" and ").append("save_type").append(" = ").append(0).append(") or (")
                .append("status").append(" = ").append(0)
                .append(" and ").append("save_type").append(" != ").append(3)
                .append("))");
        DebugLogUtil.d(TAG, "deleteNotNeedWallpaper sql : " + buff.toString());
        db.execSQL(buff.toString());
    }

    /**
     * Sets the operation status of one wallpaper back to 0; the id is passed as a bound argument
     * rather than concatenated into the SQL.
     */
    public synchronized void resetOperationStatus(int wallpaperId) {
        final SQLiteDatabase db = mWritableDatabase;
        db.execSQL(" update wallpaper_operation set status = 0 where "
                + "wallpaper_id = ? ", new String[] {
            String.valueOf(wallpaperId)
        });
    }

    /**
     * Matches type, image and date; the language condition is added only when the push item has
     * one, so an item without a language deletes the matching rows for every language.
     */
    public synchronized void deleteWallpaperByKey(PushItem pushItem) {
        final SQLiteDatabase db = mWritableDatabase;
        StringBuffer buff = new StringBuffer();
        List<String> bindArgs = new ArrayList<String>();
        buff.append("delete from ").append("wallpaper_info").append(" where ")
                .append("type_id").append(" = ?")
                .append(" and ").append("img_id").append(" = ?")
                .append(" and ").append("date").append(" = ?");
        bindArgs.add(String.valueOf(pushItem.getTypeId()));
        bindArgs.add(String.valueOf(pushItem.getImgId()));
        bindArgs.add(String.valueOf(pushItem.getDate()));
        if (!TextUtils.isEmpty(pushItem.getLanguage())) {
            buff.append(" and ").append("language").append(" = ?");
            bindArgs.add(String.valueOf(pushItem.getLanguage()));
        }
        db.execSQL(buff.toString(), bindArgs.toArray());
    }

    /**
     * Builds the list as "(a,b,c)" in the set's iteration order, with each value written into the
     * SQL without quotes. The early return matters: an empty set would leave "date in (" unclosed.
     */
    private void deleteWallpapersByDates(Set<String> dates) {
        if (dates.size() == 0) return;
        final SQLiteDatabase db = mWritableDatabase;
        final String sep = ",";
        StringBuilder dateList = new StringBuilder("(");
        Iterator<String> iter = dates.iterator();
        while (iter.hasNext()) {
            String date = iter.next();
            if (iter.hasNext()) {
                dateList.append(date).append(sep);
            } else {
                dateList.append(date).append(")");
            }
        }
        String where = "date in " + dateList.toString();
        DebugLogUtil.d(TAG, "deleteWallpapersByDates whereClause: " + where);
        db.delete("wallpaper_info", where, null);
    }

    /**
     * Runs one delete per wallpaper, matching all four key columns; the date value comes from
     * getId().
     */
    private void deleteWallpapers(WallpaperList wallpapers) {
        for (Wallpaper w : wallpapers) {
            String where = "img_id = ? and type_id = ? and date = ? and language = ? ";
            String[] whereArgs = new String[] {
                    String.valueOf(w.getImgId()), String.valueOf(w.getTypeId()), w.getId(), w.getLanguage()
            };
            mWritableDatabase.delete("wallpaper_info", where, whereArgs);
        }
    }

    /**
     * Test wallpapers are recognised only by img_id -101, the same marker hasTestWallpaper looks
     * for.
     */
    public synchronized void deleteTestWallpapers() {
        final SQLiteDatabase db = mWritableDatabase;
        StringBuffer buff = new StringBuffer();
        buff.append("delete from ").append("wallpaper_info").append(" where ")
                .append("img_id").append(" = ").append(-101);
        db.execSQL(buff.toString());
    }

    /**
     * Overwrites only the text fields built by buildPushContentValues. As in deleteWallpaperByKey,
     * language joins the match only when it is non-empty, and whereArgs grows to four entries to
     * line up with the extra placeholder. Exceptions are printed and swallowed.
     */
    public void updateWallpaperByPush(PushDetailInfo dteatilInfo) {
        SQLiteDatabase db = mWritableDatabase;

        ContentValues values = buildPushContentValues(dteatilInfo);
        String[] whereArgs = null;

        try {
            StringBuffer where = new StringBuffer();
            where.append("img_id").append(" = ? and ")
                    .append("date").append(" = ? and ")
                    .append("type_id").append(" = ? ");
            if (!TextUtils.isEmpty(dteatilInfo.getLanguage())) {
                where.append("and ").append("language").append(" = ? ");
                whereArgs = new String[] {
                    dteatilInfo.getImgId(), dteatilInfo.getDate(), dteatilInfo
                            .getTypeId(), dteatilInfo.getLanguage() };
            } else {
                whereArgs = new String[] {
                    dteatilInfo.getImgId(), dteatilInfo.getDate(), dteatilInfo
                            .getTypeId()
                };
            }
            db.update("wallpaper_info", values, where.toString(), whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the push detail's content, source, title and link onto img_content, img_source,
     * img_name and detail_link.
     */
    private ContentValues buildPushContentValues(PushDetailInfo push) {
        ContentValues values = new ContentValues();
        values.put("img_content", push.getContent());
        values.put("img_source", push.getSource());
        values.put("img_name", push.getTitle());
        values.put("detail_link", push.getDetailLink());
        return values;
    }
    
    /**
     * Each wallpaper goes through updateWallpaper on its own, so the version check below applies
     * per entry.
     */
    private void updateWallpapersByPush(List<Wallpaper> wallpapers) {
        int size = wallpapers.size();
        DebugLogUtil.d(TAG, "updateWallpapersByPush  size: " + size);
        for (int i = 0; i < size; i++) {
            updateWallpaper(wallpapers.get(i));
        }
    }
    
    /**
     * Rows are matched on img_id and date (from getId()) only, and are overwritten only when the
     * stored img_version is lower than the incoming one. For example, a stored 3 against an
     * incoming 3 changes nothing, while an incoming 4 rewrites every info column from
     * wallpaperToInfoValues.
     */
    public void updateWallpaper(Wallpaper wallpaper) {
        final SQLiteDatabase db = mWritableDatabase;
        try {
            ContentValues values = DbMapper.wallpaperToInfoValues(wallpaper);
            String where = "img_id = ? and date = ? and img_version < ?";
            String[] whereArgs = new String[] {String.valueOf(wallpaper.getImgId()), wallpaper.getId(), String.valueOf(wallpaper.getImgVersion())};
            db.update("wallpaper_info", values,  where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Updates the favorite status of the wallpaper.
     * @return false if the update failed, otherwise true
     */
    public boolean updateFavorite(Wallpaper wallpaper) {
        boolean ret = false;
        int count = -1;
        SQLiteDatabase db = mWritableDatabase;
        try {
            ContentValues values = new ContentValues();
            // The stored favorite flag is taken from isFree(): 1 when it is true, 0 otherwise.
            values.put("favorite", wallpaper.isFree()? 1 : 0);
            String where = "wallpaper_id = ?";
            String[] whereArgs = new String[] { String.valueOf(wallpaper.getWallpaperId()) };
            count = db.update("wallpaper_operation", values, where, whereArgs);
            DebugLogUtil.d(TAG, "updateLock count:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // count stays -1 only when the update threw. An update that matched no row returns 0 and
        // still gives true.
        ret = !(count < 0);
        return ret;
    }
    
    /**
     * Unlocks every operation row at once; failures are printed and ignored.
     */
    public void clearLockStatus() {
        final SQLiteDatabase db = mWritableDatabase;
        try {
            ContentValues values = new ContentValues();
            values.put("is_lock", 0);
            String where = "is_lock = ?";
            String[] whereArgs = new String[] { String.valueOf(1) };
            db.update("wallpaper_operation", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stat's click count into praise_status, share count into praise_total, show count
     * into praise_count and label into praise_time. The row is matched by getAdId() as the
     * wallpaper id.
     */
    public void updatePraise(ImageStat stat) {
        SQLiteDatabase db = mWritableDatabase;
        try {
            ContentValues values = new ContentValues();
            values.put("praise_status", stat.getClickCount());
            values.put("praise_total", stat.getShareCount());
            values.put("praise_count", stat.getShowCount());
            values.put("praise_time", stat.getLabel());
            String where = "wallpaper_id = ?";
            String[] whereArgs = new String[] { String.valueOf(stat.getAdId()) };
            db.update("wallpaper_operation", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * All updates share one transaction, and there is no catch: an exception ends the transaction
     * without success, which rolls back every row, and then reaches the caller.
     */
    public void updatePraiseCounts(List<ImageStat> stats) {
        SQLiteDatabase db = mWritableDatabase;
        try {
            db.beginTransaction();
            for (ImageStat stat : stats) {
                ContentValues values = new ContentValues();
                values.put("praise_total", stat.getShareCount());
                values.put("praise_count", stat.getShowCount());
                // The counts are written into the SQL as numbers while img_id is bound. Every
                // operation row whose wallpaper has this image id is updated, so the same image
                // stored under several dates or languages gets the same counts.
                db.execSQL("UPDATE wallpaper_operation SET "
                        + "praise_total = " + stat.getShareCount() + ", "
                        + "praise_count = " + stat.getShowCount()
                        + " where wallpaper_id in "
                        + "( select wallpaper_id from wallpaper_info"
                        + " where img_id = ? )", new String[] {String.valueOf(stat.getImgId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Clears is_lock only for wallpapers whose view row has save_type 1; errors are printed so
     * that the caller's flow goes on.
     */
    private void clearLockedWallpapers() {
        final SQLiteDatabase db = mWritableDatabase;
        try {
            db.execSQL("UPDATE wallpaper_operation SET "
                    + "is_lock = 0"
                    + " where wallpaper_id in "
                    + "(select wallpaper_id"
                    + " from wallpaper_view"
                    + " where save_type =  1)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns wallpapers whose image file has not been downloaded yet (download_picture 0).
     */
    public WallpaperList queryNotDownloaded() {
        SQLiteDatabase db = mReadableDatabase;
        String where = "download_picture = ?";
        String[] whereArgs = new String[] { String.valueOf(0) };
        Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null, null);
        WallpaperList wallpapers = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return wallpapers;
    }
    
    /**
     * Returns rows with img_type 2, ordered by sort ascending.
     */
    public WallpaperList queryTypeWallpapers() {
        SQLiteDatabase db = mReadableDatabase;
        String where = "img_type = ? ";
        String[] whereArgs = new String[] { String.valueOf(2) };
        Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null, "sort asc");
        WallpaperList wallpapers = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return wallpapers;
    }
    
    /**
     * Returns the rows not flagged as today's set by setTodayFlag.
     */
    public WallpaperList queryNotToday() {
        SQLiteDatabase db = mReadableDatabase;
        String where = "today_img = ?";
        String[] whereArgs = new String[] { String.valueOf(0) };
        Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null, null);
        WallpaperList wallpapers = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return wallpapers;
    }

    /**
     * Requires today_img 0 together with praise_status 1.
     */
    public WallpaperList queryTodayPraised() {
        SQLiteDatabase db = mReadableDatabase;
        String where = "today_img = ? and praise_status = ? ";
        String[] whereArgs = new String[] { String.valueOf(0),
                String.valueOf(1) };
        Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null,
                null);
        WallpaperList wallpapers = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return wallpapers;
    }

    /**
     * The set removes duplicate image ids that appear under several types or languages for the
     * current day. A null cursor gives an empty set.
     */
    public Set<Integer> queryTodayImgIds() {
        SQLiteDatabase db = mReadableDatabase;
        Set<Integer> imgIds = new HashSet<Integer>();
        String where = "date = ?";
        String dateCompact = DateUtils.formatCompactToday();
        String[] columns = {"img_id"};
        String[] whereArgs = new String[] { dateCompact };
        Cursor cursor = db.query("wallpaper_view", columns, where, whereArgs, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndex is looked up again for each row; it resolves to the single
                // requested column.
                imgIds.add(cursor.getInt(cursor.getColumnIndex("img_id")));
            }
        }
        closeCursor(cursor);
        return imgIds;
    }
    
    public WallpaperList queryAll() {
        Cursor cursor = mReadableDatabase.query("wallpaper_view", DbColumns.INFO_COLUMNS, null, null, null, null, null);
        WallpaperList ws = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return ws;
    }
    
    /**
     * "date > T - 1", where T is today's compact date parsed as an int, selects today and every
     * later day. It throws NumberFormatException if the formatted date is not numeric.
     */
    private WallpaperList queryFromToday() {
        Cursor cursor = mReadableDatabase.query("wallpaper_view", DbColumns.INFO_COLUMNS, "date > " + (Integer.parseInt(DateUtils.formatCompactToday()) - 1),
                null, null, null, null);
        WallpaperList ws = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return ws;
    }
    
    /**
     * The date is bound as a string and compared with the view's date column.
     */
    private WallpaperList queryByDate(String date) {
        SQLiteDatabase db = mReadableDatabase;
        String where = "date = ? ";
        String[] whereArgs = new String[] { date };
        Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null, null);
        WallpaperList wallpapers = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return wallpapers;
    }

    /**
     * Check if there is any downloaded wallpaper for today.
     */
    public boolean hasDownloadedToday() {
    	SQLiteDatabase db = mReadableDatabase;
    	String where = "download_picture = ? and date = ?";
    	String[] whereArgs = new String[] { String.valueOf(1), DateUtils.formatCompactToday() };
    	Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null, null);
    	// getCount makes the cursor count the whole result; only whether it is non-zero matters.
    	boolean ret = cursor.getCount() > 0;
    	closeCursor(cursor);
    	return ret;
    }
    
    /**
     * Any wallpaper whose image has been downloaded, whatever its date.
     */
    public boolean hasDownloadedWallpapers() {
        // Same check as hasDownloadedToday, but with no date condition.
        Cursor cursor = mReadableDatabase.query("wallpaper_view", DbColumns.INFO_COLUMNS, "download_picture = ?",
                new String[] { String.valueOf(1) }, null, null, null);
        boolean ret = cursor.getCount() > 0;
        closeCursor(cursor);
        return ret;
    }

    /**
     * Check if there is test wallpaper in database.
     */
    public boolean hasTestWallpaper() {
    	// Looks for the same -101 image id that deleteTestWallpapers removes.
    	SQLiteDatabase db = mReadableDatabase;
    	String where = "img_id = ? ";
    	String[] whereArgs = new String[] { String.valueOf(-101) };
    	Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, whereArgs, null, null, null);
    	boolean ret = cursor.getCount() > 0;
    	closeCursor(cursor);
    	return ret;
    }

    /**
     * Queries only img_id, through the writable handle. Any query exception is reported as false,
     * and the cursor is closed in every case.
     */
    private boolean hasTodayDownloadedRecords() {
        SQLiteDatabase db = mWritableDatabase;
        String where = "date = ? and download_picture = ?";
        String[] whereArgs = new String[] {
                DateUtils.formatCompactToday(), "1"
        };
        String[] columns = new String[] {
            "img_id"
        };
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = db.query("wallpaper_view", columns, where, whereArgs, null, null, null);
            if (cursor != null) {
                ret = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }
    
    /**
     * The locked flag turns true at the first locked wallpaper and then stays true; for example,
     * unlocked, locked, unlocked still ends as true. Exposures are attached afterwards with a
     * separate query. The cursor is not closed here, so callers must close it.
     */
    public WallpaperList cursorToWallpapers(Cursor cursor) {
        WallpaperList wallpapers = new WallpaperList();
        boolean excludeTodays = false;
        while (cursor != null && cursor.moveToNext()) {
            Wallpaper wp = DbMapper.cursorToWallpaper(cursor);
            if (excludeTodays || wp.isLocked()) {
                excludeTodays = true;
            } else {
                excludeTodays = false;
            }
            wallpapers.add(wp);
        }

        wallpapers.setExistLocked(excludeTodays);
        fillExposures(wallpapers);
        return wallpapers;
    }

    /**
     * One query reads the whole exposure table, and the same cursor is rescanned for every
     * wallpaper. The cost is rows times wallpapers, but it avoids a query per wallpaper.
     */
    public void fillExposures(WallpaperList wallpapers) {
        if (wallpapers == null || wallpapers.size() == 0) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mReadableDatabase;
            // The cursor is closed in finally, so an exception while filling still releases it.
            cursor = db.query("wallpaper_exposure", DbColumns.INFO_COLUMNS, null, null, null, null, null);
            for (Wallpaper wp : wallpapers) {
                fillExposure(cursor, wp);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * moveToFirst rewinds the shared cursor before each wallpaper's scan. An empty exposure table
     * returns early and leaves the wallpaper's schedule untouched. A table with rows but none for
     * this id sets an empty list.
     */
    private void fillExposure(Cursor cursor, Wallpaper wp) {
        if (wp == null || cursor == null || !cursor.moveToFirst()) {
            return;
        }
        List<Wallpaper.ScheduleItem> exposures = new LinkedList<Wallpaper.ScheduleItem>();
        // Column indexes are resolved once per scan instead of once per row.
        final int wpidIndex = cursor.getColumnIndex("wallpaper_id");
        final int timeRangeIndex = cursor.getColumnIndex("time_range");
        final int expectIndex = cursor.getColumnIndex("expect");
        final int maxTimesIndex = cursor.getColumnIndex("max_times");

        do {
            int wpid = cursor.getInt(wpidIndex);
            if (wpid == wp.getWallpaperId()) {
                Wallpaper.ScheduleItem exposure = new Wallpaper.ScheduleItem();
                exposure.timeRange = cursor.getString(timeRangeIndex);
                exposure.value = cursor.getInt(expectIndex);
                exposure.maxCount = cursor.getInt(maxTimesIndex);
                exposures.add(exposure);
            }
        } while (cursor.moveToNext());
        wp.setExposures(exposures);
    }

    /**
     * Incoming entries that match a stored row dated today or later are pulled out of the caller's
     * list and applied through updateWallpaper, which honours the version check. The rest are
     * inserted.
     */
    public synchronized boolean refreshWallpapers(WallpaperList wallpapers) {
        boolean ret = false;
        try {
            mWritableDatabase.beginTransaction();
            WallpaperList olds = queryFromToday();
            WallpaperList updateWallpapers = new WallpaperList();
            for (Wallpaper old : olds) {
                for (Wallpaper toInsert : wallpapers) {
                    if (old.isSameWallpaper(toInsert)) {
                        updateWallpapers.add(toInsert);
                        break;
                    }
                }
            }
    
            // This changes the list the caller passed in, which afterwards holds only the entries
            // that were inserted.
            wallpapers.removeAll(updateWallpapers);
            if (wallpapers.size() > 0 && !insertWallpapers(wallpapers)) {
                // Returning here skips setTransactionSuccessful, so the finally block rolls back
                // the partial inserts.
                return false;
            }
            updateWallpapersByPush(updateWallpapers);
            // The transaction commits only when every insert succeeded and no exception
            // escapes.
            mWritableDatabase.setTransactionSuccessful();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWritableDatabase.endTransaction();
        }
        
        return ret;
    }
    
    /**
     * Index 0 from splitByLocked (the isToday entries) is reconciled with the rows stored for
     * today. Index 1 first removes rows for the pushed dates kept in preferences that lie after
     * today, then inserts its entries. Any failure or exception ends the transaction without
     * success, and the elapsed time is logged either way.
     */
    public synchronized boolean updateWallpaperDatas(WallpaperList wallpapers) {
        boolean ret = false;
        long startTime = SystemClock.elapsedRealtime();
        try {
            WallpaperList[] lockedWps = splitByLocked(wallpapers);
            WallpaperList notTodayWps = lockedWps[0];
            WallpaperList todayWps = lockedWps[1];
            mWritableDatabase.beginTransaction();
            if (notTodayWps.size() > 0) {
                WallpaperList todays = queryByDate(DateUtils.formatCompactToday());
                // syncWallpapers deletes stored rows for today that have no incoming match,
                // updates matched ones and inserts the rest.
                if (!syncWallpapers(todays, notTodayWps)) {
                    return false;
                }
            }

            if (todayWps.size() > 0) {
                Set<String> dateSet = AppPreferences.getPushUpdateWallpapers(mContext);
                // Despite its name, filterPastDates returns only the dates strictly later than
                // today, so only those dates are deleted.
                Set<String> pastDates = filterPastDates(dateSet);
                deleteWallpapersByDates(pastDates);
                if (!insertWallpapers(todayWps)) {
                    return false;
                }
            }

            mWritableDatabase.setTransactionSuccessful();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWritableDatabase.endTransaction();
            DebugLogUtil.d(TAG, "updateWallpaperDatas "
                    + " consumeTime: " + (SystemClock.elapsedRealtime() - startTime));
        }

        return ret;
    }

    /**
     * Keeps the input order within each group: index 0 holds entries whose isToday() is true and
     * index 1 holds all others.
     */
    public static WallpaperList[] splitByLocked(WallpaperList wallpapers) {
        WallpaperList today = new WallpaperList();
        WallpaperList notToday = new WallpaperList();
        final WallpaperList[] result = new WallpaperList[2];

        int size = wallpapers.size();
        for (int i = 0; i < size; ++i) {
            Wallpaper wp = wallpapers.get(i);
            if (wp.isToday()) {
                today.add(wp);
            } else {
                notToday.add(wp);
            }
        }

        result[0] = today;
        result[1] = notToday;
        return result;
    }

    public void markDownloaded(Wallpaper wallpaper) {
        setDownloadPicture(wallpaper, 1);
    }

    /**
     * Matches property rows by img_id, so every wallpaper sharing that image gets the same
     * download status.
     */
    private void setDownloadPicture(Wallpaper wallpaper, int downloadPicStatus) {
        final SQLiteDatabase db = mWritableDatabase;
        ContentValues values = new ContentValues();
        values.put("download_picture", downloadPicStatus);
        String where = "img_id = ?";
        String[] whereArgs = new String[] {
            String.valueOf(wallpaper.getImgId())
        };
        db.update("wallpaper_property", values, where, whereArgs);
    }

    /**
     * The today flags are moved only when at least one of today's rows is downloaded. Otherwise
     * the previous selection stays flagged, so the lock screen keeps older images rather than
     * showing none.
     */
    public synchronized boolean setTodayWallpapers() {
        boolean ret = hasTodayDownloadedRecords();
        if (ret) {
            clearTodayFlags();
            setTodayFlag();
        }

        return ret;
    }

    /**
     * A null where clause updates every row, so no earlier day keeps today_img 1.
     */
    private void clearTodayFlags() {
        SQLiteDatabase db = mWritableDatabase;
        ContentValues values = new ContentValues();
        values.put("today_img", 0);
        String where = null;
        String[] whereArgs = null;
        db.update("wallpaper_info", values, where, whereArgs);
    }

    /**
     * Flags every info row whose date equals today, in any language or type.
     */
    private void setTodayFlag() {
        ContentValues values = new ContentValues();
        values.put("today_img", 1);
        String where = "date = ?";
        String[] whereArgs = new String[] {DateUtils.formatCompactToday()};
        mWritableDatabase.update("wallpaper_info", values, where, whereArgs);
    }

    /**
     * A stored row with no match among the new versions is deleted. Each matching new version is
     * moved into updateWallpapers and removed from newVersions, so only unmatched ones are
     * inserted. For example, stored {A, B} against new {A', C} deletes B, updates A with A' and
     * inserts C.
     */
    private boolean syncWallpapers(WallpaperList olds, WallpaperList newVersions) {
        WallpaperList toDeletes = new WallpaperList();
        WallpaperList updateWallpapers = new WallpaperList();
        for (Wallpaper old : olds) {
            boolean isDeleted = true;
            for (Wallpaper toInsert : newVersions) {
                if (old.isSameWallpaper(toInsert)) {
                    updateWallpapers.add(toInsert);
                    isDeleted = false;
                    break;
                }
            }

            if (isDeleted) {
                toDeletes.add(old);
            }
        }
        newVersions.removeAll(updateWallpapers);
        deleteWallpapers(toDeletes);
        if (newVersions.size() > 0 && !insertWallpapers(newVersions)) {
            return false;
        }
        updateWallpapersByPush(updateWallpapers);
        return true;
    }
    
    /**
     * Works on a copy so the set read from preferences is not changed. Example: with today as T,
     * the input {T-1, T, T+1} returns {T+1}. A non-numeric entry throws NumberFormatException,
     * which updateWallpaperDatas catches.
     */
    private static Set<String> filterPastDates(Set<String> src) {
        Set<String> dateSet = new HashSet<String>(src);
        Set<String> pastDates = new HashSet<String>();
        for (String date : dateSet) {
            if (Integer.valueOf(date) <= Integer.valueOf(DateUtils.formatCompactToday())) {
                pastDates.add(date);
            }
        }
        dateSet.removeAll(pastDates);
        return dateSet;
    }

    /**
     * Selects downloaded, status-1 rows flagged as today's, in categories whose category_property
     * favorite is 1, ordered by sort. All values are constants, so no arguments are bound.
     */
    public WallpaperList queryFavoriteTodayWallpapers() {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append("wallpaper_view").append(" where")
                .append(" ").append("type_id").append(" in ")
                .append("(select ").append("type_id").append(" from ")
                .append("category_property").append(" where ").append("favorite")
                .append(" = ").append(1).append(") ")
                .append(" and ").append("today_img")
                .append(" = ").append(1)
                .append(" and ").append("download_picture")
                .append(" = ").append(1)
                .append(" and ").append("status")
                .append(" = ").append(1)
                .append(" order by ").append("sort")
                .append(" asc");

        Cursor cursor = mReadableDatabase.rawQuery(sb.toString(), null);
        WallpaperList wallpapers = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return wallpapers;
    }
    
    /**
     * Returns rows with save_type 1 and status 1, ordered by sort ascending.
     */
    public WallpaperList querySavedWallpapers() {
        WallpaperList saveTypeWps;
        SQLiteDatabase db = mReadableDatabase;
        String where = "save_type = ? "
                + " and status = ? ";
        String[] selectionArgs = new String[] {
                String.valueOf(1),
                String.valueOf(1)
        };

        Cursor cursor = db.query("wallpaper_view", DbColumns.INFO_COLUMNS, where, selectionArgs, null, null,
                "sort asc");
        saveTypeWps = cursorToWallpapers(cursor);
        closeCursor(cursor);
        return saveTypeWps;
    }

}
