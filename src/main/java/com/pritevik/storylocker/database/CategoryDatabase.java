/*
 * Stores categories, carried as StoryItem objects, in the category_property table and reads them
 * back ordered by sort ascending. One shared instance is used, and its write methods are
 * synchronized so writes from different threads run one at a time. replaceAll runs deleteAll and
 * then insertAll inside one transaction on the writable handle. The read methods send fixed SQL
 * through queryReadable, map rows with DbMapper.cursorToCategoryList and close the cursor before
 * returning the list.
 */
package com.pritevik.storylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.StoryItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryDatabase extends BaseDatabase {
    private static CategoryDatabase instance;

    public CategoryDatabase(Context context) {
        super(context);
    }

    /**
     * Lazily creates the shared instance. The Context from the first call is the one kept, and
     * later arguments are ignored.
     */
    public static synchronized CategoryDatabase getInstance(Context context) {
        DebugLogUtil.d("CategoryDB", "getInstance1");
        if (instance == null) {
            instance = new CategoryDatabase(context);
        }

        return instance;
    }

    /**
     * The transaction rolls back only if deleteAll or insertAll throws. insert catches its own
     * exceptions and returns -1, so a failed row makes insertAll return false while
     * setTransactionSuccessful still runs. The delete and any rows inserted before the failure are
     * then committed, and the false result is the only sign of it. An empty list clears the table
     * and returns true.
     */
    public synchronized boolean replaceAll(List<StoryItem> categories) {
        DebugLogUtil.e("CategoryDB", "insertAfterDeleteAll is called.");
        boolean isSuccess = false;
        SQLiteDatabase db = writableDatabase;
        db.beginTransaction();
        try {
            deleteAll();
            isSuccess = insertAll(categories);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return isSuccess;
    }

    /**
     * Maps StoryItem fields onto columns: title goes to en_name, description to type_icon_url,
     * count to download_picture, type to save_type, position to sort, subtitle to content_en,
     * duration to subscriptions and extra to detail_url. type_id is UNIQUE in the schema, so
     * inserting a type_id that already exists fails and db.insert returns -1. Otherwise the result
     * is the new row id.
     */
    public synchronized long insert(StoryItem category) {
        long result = -1L;
        try {
            SQLiteDatabase db = writableDatabase;
            final ContentValues values = new ContentValues();
            values.put("type_id", category.getTypeId());
            values.put("type_name", category.getTypeName());
            values.put("en_name", category.getTitle());
            values.put("type_icon_url", category.getDescription());
            values.put("favorite", category.isSelected() ? 1 : 0);
            values.put("download_picture", category.getCount());
            values.put("save_type", category.getType());
            values.put("sort", category.getPosition());
            values.put("content", category.getContent());
            values.put("content_en", category.getSubtitle());
            values.put("subscriptions", category.getDuration());
            values.put("detail_url", category.getExtra());
            result = db.insert("category_property", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stops at the first row that fails; rows inserted before it stay. For an empty list the loop
     * never runs and the result stays true.
     */
    private synchronized boolean insertAll(List<StoryItem> categories) {
        boolean result = true;
        for (StoryItem category : categories) {
            if (insert(category) < 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * A null where clause deletes every row in category_property.
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = writableDatabase;
        db.delete("category_property", null, null);
    }

    /**
     * Only the favorite flag changes. The result is the number of rows matched by type_id: 0 if
     * none match and -1 only when an exception was caught.
     */
    public synchronized int updateFavorite(StoryItem category) {
        int result = -1;
        try {
            SQLiteDatabase db = writableDatabase;
            final ContentValues values = new ContentValues();
            values.put("favorite", category.isSelected() ? 1 : 0);
            result = db.update("category_property", values, "type_id = ?",
                    new String[]{String.valueOf(category.getTypeId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always writes 1, whatever the category's count. The -1 and 0 results mean the same as in
     * updateFavorite.
     */
    public synchronized int updateDownloadPicture(StoryItem category) {
        int result = -1;
        try {
            SQLiteDatabase db = writableDatabase;
            final ContentValues values = new ContentValues();
            values.put("download_picture", 1);
            result = db.update("category_property", values, "type_id = ?",
                    new String[]{String.valueOf(category.getTypeId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The result is never null; with no rows it is an empty list.
     */
    public List<StoryItem> getAllCategories() {
        Cursor cursor = queryReadable(
                "select * from category_property order by sort asc ");
        List<StoryItem> list = DbMapper.cursorToCategoryList(cursor);
        closeCursor(cursor);
        return list;
    }

    /**
     * Returns only rows whose save_type is 0, the column default.
     */
    public List<StoryItem> getLocalCategories() {
        Cursor cursor = queryReadable(
                "select * from category_property where save_type = 0 order by sort asc ");
        List<StoryItem> list = DbMapper.cursorToCategoryList(cursor);
        closeCursor(cursor);
        return list;
    }

    /**
     * download_picture defaults to 0, and updateDownloadPicture is what sets it to 1.
     */
    public List<StoryItem> getNotDownloadedCategories() {
        Cursor cursor = queryReadable(
                "select * from category_property where download_picture = 0 order by sort asc ");
        List<StoryItem> list = DbMapper.cursorToCategoryList(cursor);
        closeCursor(cursor);
        return list;
    }

    /**
     * Reads only type_id and drops the -1000 entry. For example, rows (5, favorite 1), (-1000,
     * favorite 1) and (7, favorite 0) give [5].
     */
    public List<Integer> getFavoriteTypeIds() {
        List<Integer> list = new ArrayList<Integer>();
        Cursor cursor = queryReadable(
                "select * from category_property where favorite = 1 and " +
                        "type_id != -1000 order by sort asc ");
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex("type_id")));
        }
        closeCursor(cursor);
        return list;
    }
}
