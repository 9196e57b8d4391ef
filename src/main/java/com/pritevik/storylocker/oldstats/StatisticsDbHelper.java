/*
 * Opens gn_statistics.db at schema version 1 through SQLiteOpenHelper. The first time the file is
 * created, it builds the statistics, imageurlpv and imageurlpvtimes tables, with the same column
 * names that OldStatisticsDbHelper reads for the source 1 layout.
 */
package com.pritevik.storylocker.oldstats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDbHelper extends SQLiteOpenHelper {

    /**
     * Lazily created single instance returned by getInstance, which is synchronized so concurrent
     * first calls share one helper.
     */
    private static StatisticsDbHelper sInstance;

    public StatisticsDbHelper(Context context) {
        super(context, "gn_statistics.db", null, 1);
    }

    public static synchronized StatisticsDbHelper getInstance(Context context) {
        if (sInstance == null)
            sInstance = new StatisticsDbHelper(context);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table statistics (_id integer primary key autoincrement,date_time text,img_id integer,type_id integer,event integer,count integer,value integer,remarks text)");
        db.execSQL("create table imageurlpv (_id integer primary key autoincrement,img_id integer,url_pv text)");
        db.execSQL("create table imageurlpvtimes (_id integer primary key autoincrement,img_id integer,time_stamp text)");

    }

    /**
     * Empty, so raising the version above 1 would keep existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
