/*
 * Gives database classes the writable and readable handles of one shared open helper, plus
 * null-tolerant cursor closing and raw read queries that subclasses build on.
 */
package com.pritevik.storylocker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class BaseDatabase {

    protected SQLiteDatabase writableDatabase;
    protected SQLiteDatabase readableDatabase;
    protected Context mContext;

    /**
     * Both handles come from the same singleton helper, so every subclass works on one database
     * file; asking for them here is what runs onCreate or onUpgrade on first use.
     */
    public BaseDatabase(Context context) {
        mContext = context;
        SQLiteOpenHelper mOpenHelper = StoryLockerOpenHelper.getInstance(context);
        writableDatabase = mOpenHelper.getWritableDatabase();
        readableDatabase = mOpenHelper.getReadableDatabase();
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    // Runs a raw query on the readable database; returns null for empty SQL.
    public Cursor queryReadable(String where) {
        if (!TextUtils.isEmpty(where)) {
            return readableDatabase.rawQuery(where, null);
        }
        return null;
    }
}
