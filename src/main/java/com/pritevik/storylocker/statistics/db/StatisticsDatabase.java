/*
 * A SQLiteOpenHelper singleton for one statistics table. Each row holds a type, an event, an
 * optional map, a running count and a running value.
 */
package com.pritevik.storylocker.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritevik.storylocker.prefs.AppConfig;

import java.io.File;

public class StatisticsDatabase extends SQLiteOpenHelper {
    private static StatisticsDatabase instance;
    /**
     * Built once when the class loads. Because the path is absolute, SQLiteOpenHelper opens the
     * file under the external storage root instead of the app's databases folder.
     */
    private static final  String PATH =  AppConfig.getStorageRoot() + "statistic_test_db"+ File.separator + "statistic.db";
    public static StatisticsDatabase getInstance(Context context){
        if(instance==null) {
            synchronized (StatisticsDatabase.class) {
                // The context from the first call is kept for the life of the process.
                if(instance==null)
                    instance = new StatisticsDatabase(context);
            }
        }
        return instance;
    }

    private StatisticsDatabase(Context context) {
		super(context, PATH, null, 1);
	}
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sntm = "create table statistics (type text,event text,map text,count integer,value integer)";
        db.execSQL(sntm);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
