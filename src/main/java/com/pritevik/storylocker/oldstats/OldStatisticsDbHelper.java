/*
 * Reads the statistics tables left in the old database layout, turns their rows into EventLogger
 * and ImageUrlPvAndTimes objects, and then drops those tables. startCopy hands this helper to a
 * CopyStatisticsTask on a new thread, which calls getAllOldStatistics and then dropOldTables.
 * StoryConstants.getRequestFrom() decides which image tables are read and dropped: value 1 joins
 * imageurlpv with imageurlpvtimes by img_id, and value 4 reads time_stamp directly from
 * imageurlpv. The query methods catch and log exceptions and return whatever rows they gathered,
 * so a failure gives a short or empty list instead of an error.
 */
package com.pritevik.storylocker.oldstats;

import android.content.Context;
import android.database.Cursor;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.database.BaseDatabase;
import com.pritevik.storylocker.database.DbMapper;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.EventLogger;
import com.pritevik.storylocker.entity.ImageUrlPvAndTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldStatisticsDbHelper extends BaseDatabase {

    private static final String TAG = "OldHaokanDBHelper";

    /**
     * Created lazily by getInstance; the public constructor can still create separate instances
     * that do not share this one.
     */
    private static OldStatisticsDbHelper sInstance;

    public OldStatisticsDbHelper(Context context) {
        super(context);
    }

    /**
     * Synchronized on the class, so two threads calling this for the first time get the same
     * instance; only the context passed on that first call is kept.
     */
    public static synchronized OldStatisticsDbHelper getInstance(
            Context context) {
        if (sInstance == null)
            sInstance = new OldStatisticsDbHelper(context);
        return sInstance;
    }

    /**
     * 判断并启动复制老的统计数据的线程
     * 
     * @param context
     */
    public void startCopy(Context context) {
        // Returns at once, because the read, log and drop all happen on the new thread. When this
        // returns, the old tables may still exist.
        new Thread(new CopyStatisticsTask(this, context)).start();
    }

    /**
     * 得到所有以前版本的统计项数据
     */
    public Map<String, List> getAllOldStatistics() {
        // Always returns a non-null map holding up to two entries, keyed by the two tag strings
        // that EventReporter.logMap receives.
        Map<String, List> result = new HashMap<String, List>();
        boolean isTableStatisticsExist = DbMapper.isTableExist(
                readableDatabase, "statistics");
        DebugLogUtil.d(TAG, "getAllSticticsMsg isTableStatisticsExist:"
                + isTableStatisticsExist);
        // 之前版本有统计表才需要getAllEventMsg
        if (isTableStatisticsExist) {
            // Event rows are added only when the statistics table exists, so this key is absent
            // otherwise rather than mapped to an empty list.
            result.put("old_statistics_msg_copy_tag",
                    getAllEventLoggers());
        }
        // Put unconditionally, so this key can map to null when the needed tables are missing or
        // the source value is neither 1 nor 4.
        result.put("old_image_urlpv_msg_copy_tag",
                getImageUrlPvData());
        return result;
    }

    /**
     * 所有的urlpv离线数据 ，所有的urlpvtimes离线数据
     */
    public List<ImageUrlPvAndTimes> getImageUrlPvData() {
        boolean isTableImageUrlPvExist = DbMapper.isTableExist(readableDatabase,
                "imageurlpv");
        boolean isTableImageUrlPvTimesExist = DbMapper.isTableExist(
                readableDatabase, "imageurlpvtimes");
        DebugLogUtil.d(TAG,
                "judgeAndGetAllImageUrlPvData isTableImageUrlPvExist:"
                        + isTableImageUrlPvExist);
        DebugLogUtil.d(TAG,
                "judgeAndGetAllImageUrlPvData isTableImageUrlPvTimesExist:"
                        + isTableImageUrlPvTimesExist);
        // 不同来源的旧表结构不同，需要分别处理
        List<ImageUrlPvAndTimes> imageUrlPvList = null;
        // Source 1 keeps urls and timestamps in two tables, and both must exist before joining.
        // Source 4 keeps a time_stamp column inside imageurlpv itself. Any other value leaves the
        // list null.
        if (StoryConstants.getRequestFrom() == 1) {
            if (isTableImageUrlPvExist && isTableImageUrlPvTimesExist) {
                imageUrlPvList = getImageUrlPvEntries();
            }
        } else if (StoryConstants.getRequestFrom() == 4) {
            if (isTableImageUrlPvExist) {
                imageUrlPvList = queryImageUrlPvTable();
            }
        }
        return imageUrlPvList;
    }

    /**
     * 得到数据库中所有的事件记录
     */
    public synchronized ArrayList<EventLogger> getAllEventLoggers() {
        Cursor cursor = null;
        ArrayList<EventLogger> eventLoggerList = new ArrayList<EventLogger>();
        try {
            // Reads every column by name for each row; an exception anywhere in the loop is caught
            // below, so the list keeps the rows added before it.
            cursor = readableDatabase.rawQuery("select * from statistics", null);
            if (cursor == null) {
                return eventLoggerList;
            }
            while (cursor.moveToNext()) {
                String dateTime = cursor.getString(cursor
                        .getColumnIndex("date_time"));
                int imgId = cursor.getInt(cursor
                        .getColumnIndex("img_id"));
                int typeId = cursor.getInt(cursor
                        .getColumnIndex("type_id"));
                int event = cursor.getInt(cursor
                        .getColumnIndex("event"));
                int count = cursor.getInt(cursor
                        .getColumnIndex("count"));
                int value = cursor.getInt(cursor
                        .getColumnIndex("value"));
                String remarks = cursor.getString(cursor
                        .getColumnIndex("remarks"));
                // The old row supplies seven of the eight constructor values; the seventh is
                // filled with an empty string.
                EventLogger eventLogger = new EventLogger(dateTime, imgId,
                        typeId, event, count, value, "", remarks);
                eventLoggerList.add(eventLogger);
            }

        } catch (Exception e) {
            DebugLogUtil.e(TAG, "getAllEventMsg Exception e:" + e.toString());
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return when the cursor is null.
            closeCursor(cursor);
        }
        DebugLogUtil.d(TAG,
                "getAllEventMsg eventLoggerList.size():" + eventLoggerList.size());
        return eventLoggerList;
    }

    /**
     * 得到urlpv和urlpvtimes中的数据， 组装成集合
     */
    public synchronized List<ImageUrlPvAndTimes> getImageUrlPvEntries() {
        // Joins the two old image tables into one item per timestamp row, each carrying the url
        // stored for its img_id.
        List<ImageUrlPvAndTimes> imageUrlpvAndTimeList = new ArrayList<ImageUrlPvAndTimes>();
        try {
            Map<Integer, String> imageUrlpvMap = queryImageUrlPvMap();// urlpv表
            Map<Integer, List<String>> imageUrlpvTimesMap = queryImageUrlPvTimesMap();// urlpv times表
            if (imageUrlpvMap == null || imageUrlpvTimesMap == null) {
                DebugLogUtil.d(TAG,
                        "getAllImageUrlPvFormRom " + "imageUrlpvMap:"
                                + imageUrlpvMap + "imageUrlpvTimesMap:"
                                + imageUrlpvTimesMap);
                return imageUrlpvAndTimeList;
            }
            DebugLogUtil.d(TAG,
                    "getAllImageUrlPvFormRom " + "imageUrlpvMap.size():"
                            + imageUrlpvMap.size() + "imageUrlpvTimesMap.size():"
                            + imageUrlpvTimesMap.size());
            // The loop walks the timestamps map, so an img_id found only in imageurlpv yields no
            // items, and one found only in imageurlpvtimes gets a null url. For example, url row
            // (5,"a") with timestamp rows (5,t1), (5,t2) and (7,t3) gives (5,"a",t1), (5,"a",t2)
            // and (7,null,t3). HashMap iteration means the output is not ordered by img_id.
            for (Map.Entry<Integer, List<String>> entry : imageUrlpvTimesMap.entrySet()) {
                int imgId = entry.getKey();
                List<String> timeList = entry.getValue();
                String urlpvValue = imageUrlpvMap.get(imgId);
                for (String time : timeList) {
                    ImageUrlPvAndTimes item = new ImageUrlPvAndTimes(imgId,
                            urlpvValue, time);
                    imageUrlpvAndTimeList.add(item);
                }
            }
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "getAllImageUrlPvFormRom Exception e:" + e.toString());
            e.printStackTrace();
        }
        DebugLogUtil.d(TAG,
                "getAllImageUrlPvFormRom imageUrlpvAndTimeList.size():"
                        + imageUrlpvAndTimeList.size());
        return imageUrlpvAndTimeList;
    }

    /**
     * 从老的统计库中取得URLPV表的数据
     * 
     * @return 返回集合为映射图
     */
    public synchronized Map<Integer, String> queryImageUrlPvMap() {
        Cursor cursor = null;
        Map<Integer, String> imageUrlpvMap = new HashMap<Integer, String>();
        try {
            // The cursor is read through writableDatabase here, while getAllEventLoggers reads
            // through readableDatabase.
            cursor = writableDatabase.rawQuery("select * from imageurlpv", null);
            while (cursor.moveToNext()) {
                int imgId = cursor.getInt(cursor
                        .getColumnIndex("img_id"));
                String urlpv = cursor
                        .getString(cursor
                                .getColumnIndex("url_pv"));
                // If an img_id appears more than once, the later row overwrites the earlier url,
                // so each image keeps one url.
                imageUrlpvMap.put(imgId, urlpv);
            }
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "queryImageUrlPvFromRom error:" + e.getMessage());
            e.printStackTrace();
        }
        // The cursor is closed in a separate try after the query block, so a close failure is
        // logged on its own and the partly filled map is still returned.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "queryImageUrlPvFromRom error1:" + e.getMessage());
            e.printStackTrace();
        }
        return imageUrlpvMap;
    }

    /**
     * 从老的统计库中取得每个图片的时间戳集合
     * 
     * @return 返回集合为数据的映射
     */
    private synchronized Map<Integer, List<String>> queryImageUrlPvTimesMap() {
        Cursor cursor = null;
        Map<Integer, List<String>> imageUrlpvTimesMap = new HashMap<Integer, List<String>>();
        try {
            cursor = writableDatabase.rawQuery("select * from imageurlpvtimes", null);
            while (cursor.moveToNext()) {
                int imgId = cursor.getInt(cursor
                        .getColumnIndex("img_id"));
                String timeStamp = cursor.getString(cursor
                        .getColumnIndex("time_stamp"));
                // 某个imageId是否已经存在
                List<String> timeStampList = imageUrlpvTimesMap.get(imgId);
                // Collects timestamps per img_id in cursor order; for example, rows (3,t1), (3,t2)
                // and (4,t3) give 3 → [t1, t2] and 4 → [t3].
                if (timeStampList == null) {
                    timeStampList = new ArrayList<String>();
                    timeStampList.add(timeStamp);
                    imageUrlpvTimesMap.put(imgId, timeStampList);
                } else {
                    timeStampList.add(timeStamp);
                }
            }
        } catch (Exception e) {
            DebugLogUtil.e(TAG, "queryImageUrlPvTimesFromRom error:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "queryImageUrlPvTimesFromRom error1:" + e.getMessage());
            e.printStackTrace();
        }
        return imageUrlpvTimesMap;
    }

    /**
     * 查询老的离线统计信息表 imageurlpv
     */
    private synchronized List<ImageUrlPvAndTimes> queryImageUrlPvTable() {
        List<ImageUrlPvAndTimes> imageUrlpvAndTimeList = new ArrayList<ImageUrlPvAndTimes>();
        Cursor cursor = null;
        try {
            // Source 4 layout: each imageurlpv row already carries its own time_stamp, so every
            // row becomes one item with no join.
            cursor = readableDatabase
                    .query("imageurlpv", new String[] {
                            "img_id",
                            "url_pv",
                            "time_stamp" }, null,
                            null, null, null, null);
            if (cursor == null) {
                return imageUrlpvAndTimeList;
            }
            while (cursor.moveToNext()) {
                int imgId = cursor.getInt(cursor
                        .getColumnIndex("img_id"));
                String urlPv = cursor.getString(cursor
                        .getColumnIndex("url_pv"));
                String timeStamp = cursor
                        .getString(cursor
                                .getColumnIndex("time_stamp"));
                ImageUrlPvAndTimes imageUrlpvAndTimes = new ImageUrlPvAndTimes(
                        imgId, urlPv, timeStamp);
                imageUrlpvAndTimeList.add(imageUrlpvAndTimes);
            }
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "getAllImageUrlpvFromWow Exception e:" + e.toString());
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return imageUrlpvAndTimeList;
    }

    /**
     * 删除老的表
     */
    final synchronized void dropOldTables() {
        // statistics and imageurlpv are dropped every time, but imageurlpvtimes only for source 1.
        // Each drop catches its own exception, so one failure does not stop the next drop, and the
        // caller cannot tell whether any drop succeeded.
        dropStatisticsTable();
        dropImageUrlPvTable();
        if (StoryConstants.getRequestFrom() == 1) {
            dropImageUrlPvTimesTable();
        }
    }

    /**
     * 删除老的统计库的事件统计表
     */
    private synchronized void dropStatisticsTable() {
        try {
            // A plain DROP TABLE without IF EXISTS throws when the table is already gone; that
            // error is caught and only logged.
            writableDatabase.execSQL("drop table statistics");
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "dropTableStatictics Exception e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 删除老的统计库中图片urlpv表
     */
    private synchronized void dropImageUrlPvTable() {
        try {
            writableDatabase.execSQL("drop table imageurlpv");
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "dropTableImageUrlPv Exception e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 删除老的统计库中图片urlpvtimes表
     */
    private synchronized void dropImageUrlPvTimesTable() {
        try {
            writableDatabase.execSQL("drop table imageurlpvtimes");
        } catch (Exception e) {
            DebugLogUtil.e(TAG,
                    "dropTableImageUrlPvTimes Exception e:" + e.toString());
            e.printStackTrace();
        }
    }

}
