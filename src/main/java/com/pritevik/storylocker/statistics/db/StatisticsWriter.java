/*
 * Records statistics counters into the table of StatisticsDatabase. The public record methods do
 * nothing unless a statistic_test_db folder existed under external storage when the class loaded.
 * Otherwise each one wraps its arguments in a task and queues it on one single-thread executor, so
 * the writes run one at a time, in call order, off the caller's thread. Each task calls one of the
 * package-private upsert methods. These look up the matching row, add the entry's count or value
 * to it, and insert a new row when nothing matches.
 */
package com.pritevik.storylocker.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritevik.storylocker.statistics.model.StatisticEntry;
import com.pritevik.storylocker.util.FileUtils;
import com.pritevik.storylocker.util.StorageUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 统计数据库操作类
 */
public class StatisticsWriter {
	public static SQLiteDatabase database = null;
    /**
     * The single worker finishes each query-then-write upsert before the next one starts, so two
     * queued increments to the same row both count.
     */
    public static ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private static  boolean enabled=false;
   static {
       // Decided once, when the class initializes. Creating the folder later has no effect until
       // the process starts again.
       enabled= isStorageReady();
   }
	private static boolean isStorageReady(){
        // This is the same folder where StatisticsDatabase places statistic.db.
        return FileUtils.fileExists(StorageUtils.getExternalPath()+File.separator+"statistic_test_db");
	}
    /**
     * The type-2 and type-1 methods differ only in the type they write. Arguments are captured as
     * passed.
     */
    public static void recordEventType2(Context context, String event){
        if(enabled) {
            writeExecutor.execute(new RecordEventType2Task(event, context));
        }
    }
    public static void recordEventMapType2(Context context, String event, String map) {
        if(enabled) {
            writeExecutor.execute(new RecordEventMapType2Task(event, map, context));
        }
    }
    public static void recordEventValueType2(Context context, String event, String map, int value) {
        if(enabled) {
            writeExecutor.execute(new RecordEventValueType2Task(event, map, value, context));
        }
    }
    public static void recordEventType1(Context context, String event) {
        if(enabled) {
            writeExecutor.execute(new RecordEventType1Task(event, context));
        }
    }
    public static void recordEventMapType1(Context context, String event, String map) {
        if(enabled) {
            writeExecutor.execute(new RecordEventMapType1Task(event, map, context));
        }
	}
        public static void recordEventValueType1(Context context, String event, String map, int value) {
            if(enabled) {
                writeExecutor.execute(new RecordEventValueType1Task(event, map, value, context));
            }
        }


    /**
     * Matches the event's own row, the one whose map is null, so the event+map rows stay apart.
     * Adds the entry's count to the stored one, e.g. stored 4 plus 1 gives 5, or inserts a new
     * row. The update rewrites that row's type and value too. Returns the rows updated or the new
     * row id cast to int.
     */
    static int upsertEventCount(Context context, StatisticEntry entry) {
        String event=entry.getEvent();
        String where="event = ? AND map IS NULL";
        String[] args={event};
        StatisticsDatabase helper = StatisticsDatabase.getInstance(context);
        SQLiteDatabase database=helper.getWritableDatabase();
        Cursor cr = database.query("statistics",null,where,args,null,null,null);
        boolean hasReult=cr.moveToFirst();
        int count=0;
        if(hasReult) {
            // Only the first matching row is read, but the update writes the new total to every
            // row that the where clause matches.
            int oldCount=cr.getInt(cr.getColumnIndex("count"));
            oldCount+=entry.getCount();
            count=oldCount;
        }else {
            count=entry.getCount();
        }
        ContentValues values = toContentValues(entry);
        int result;
        if(hasReult) {
            values.put("count", count);
            result = database.update("statistics",values,where,args);
        }else {
            // insert returns -1 on failure, and that -1 is what the caller then receives.
            result = (int) database.insert("statistics",null,values);
        }
        cr.close();
        return result;

    }

    /**
     * Binds the map as an argument, so the map must not be null. Android rejects null bind values,
     * and those rows are reached through upsertEventValue instead. Adds the entry's count to the
     * stored count or inserts a new row, and returns the rows updated or the new row id.
     */
    static int upsertEventMapCount(Context context, StatisticEntry entry) {
        String event=entry.getEvent();
        String map=entry.getMap();
        String where="event = ? AND map = ?";
        String[] args={event,map};
        StatisticsDatabase helper = StatisticsDatabase.getInstance(context);
        SQLiteDatabase database=helper.getWritableDatabase();
        Cursor cr = database.query("statistics",null,where,args,null,null,null);
        // For example, stored count 7 plus the entry's 1 gives 8. A new row starts at the entry's
        // count of 1.
        boolean hasReult=cr.moveToFirst();int count=0;
        if(hasReult) {
            count=cr.getInt(cr.getColumnIndex("count"));
            count+=entry.getCount();
        }else {
            count=entry.getCount();
        }
        ContentValues values = toContentValues(entry);
        int result;
        if(hasReult) {
            values.put("count", count);
            result = database.update("statistics",values,where,args);
        }else {
            result = (int) database.insert("statistics",null,values);
        }
        cr.close();
        return result;
    }

    /**
     * Sums into the value column. For example, stored 120 plus an entry value of 30 writes 150,
     * and a row that is not found starts at the entry's value.
     */
    static int upsertEventValue(Context context, StatisticEntry entry) {
        int count=0;
        String event=entry.getEvent();
        String map=entry.getMap();
        String where;
        String[] args;
        // A null map cannot be bound, so the event's own row is matched with IS NULL.
        if(map==null){
            where="event = ? AND map IS NULL";
            args= new String[] {event};
        }else {
            where="event = ? AND map = ?";
            args= new String[] {event,map};
        }
        StatisticsDatabase helper = StatisticsDatabase.getInstance(context);
        SQLiteDatabase database=helper.getWritableDatabase();
        Cursor cr = database.query("statistics",null,where,args,null,null,null);
        boolean hasReult=cr.moveToFirst();
        if(hasReult) {
            // Reads the value column, not count; this is the running total this method adds to.
            count=cr.getInt(cr.getColumnIndex("value"));
            count+=entry.getValue();
        }else {
            count=entry.getValue();
        }
        ContentValues values=toContentValues(entry);
        int result;
        if(hasReult) {
            values.put("value", count);
            result = database.update("statistics",values,where,args);
        }else {
            result = (int) database.insert("statistics",null,values);
        }
        cr.close();
        return result;

    }

    /**
     * Puts all five columns. A null map is stored as SQL NULL, which is what the IS NULL lookups
     * match.
     */
    private static ContentValues toContentValues(StatisticEntry entry) {
        ContentValues ct = new ContentValues();
        ct.put("type",entry.getType());
        ct.put("event",entry.getEvent());
        ct.put("map",entry.getMap());
        ct.put("count",entry.getCount());
        ct.put("value",entry.getValue());
        return ct;
    }
}
