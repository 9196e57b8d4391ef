package com.pritevik.storylocker.oldstats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作基类。
 * */
public class BaseDatabase {
	/**
	 * Context
	 * */
	protected Context mContext;
	/**
	 * SQLiteOpenHelper
	 * */
	private SQLiteOpenHelper dbHelper;
	/**
	 * SQLiteDatabase for write operation.
	 * */
	protected SQLiteDatabase writableDb;
	/**
	 * SQLiteDatabase for read operation.
	 * */
	protected SQLiteDatabase readableDb;

	/**
	 * 构造函数。
	 * 
	 * @param context Context
	 * */
	public BaseDatabase(Context context) {
		// Both handles come from the shared helper and are opened here, so the first construction
		// may create or upgrade the database on the calling thread.
		this.mContext = context;
		this.dbHelper = StatisticsDbHelper.getInstance(context);
		writableDb = dbHelper.getWritableDatabase();
		readableDb = dbHelper.getReadableDatabase();
	}

	/**
	 * 关闭Cursor。
	 * 
	 * @param cursor Cursor
	 * */
	protected void closeCursor(Cursor cursor) {
		// A null cursor is accepted, so callers can pass a cursor that was never assigned.
		if (cursor != null) {
			cursor.close();
		}
	}
}
