package com.pritevik.storylocker.oldstats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pritevik.storylocker.entity.EventLogger;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.prefs.KeyguardPrefs;
import com.pritevik.storylocker.statistics.PvBatch;
import com.pritevik.storylocker.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The event log: rows of the statistics table in gn_statistics.db, kept until an upload batch
 * that holds them is answered with 200.
 */
public class EventLogDao extends BaseDatabase {
    private static final int BATCH_SIZE = 50;
    private static EventLogDao sInstance;

    private EventLogDao(Context context) {
        super(context);
    }

    public static synchronized EventLogDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventLogDao(context);
        }
        return sInstance;
    }

    public synchronized boolean insertLog(EventLogger log) {
        ContentValues values = new ContentValues();
        values.put("date_time", log.getDateTime());
        values.put("img_id", log.getImgId());
        values.put("type_id", log.getTypeId());
        values.put("event", log.getEvent());
        values.put("count", log.getCount());
        values.put("value", log.getValue());
        values.put("remarks", log.getRemarks());
        return writableDb.insert("statistics", null, values) != -1;
    }

    public synchronized void deleteByIds(ArrayList<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        StringBuilder where = new StringBuilder("_id in (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        writableDb.delete("statistics", where.append(")").toString(), args);
    }

    /**
     * The stored rows in batches of at most 50, oldest first. Each batch is one GET of
     * logUpload.do that carries its rows as a JSON array in "data".
     */
    public synchronized ArrayList<PvBatch> getPvBatches() {
        ArrayList<PvBatch> batches = new ArrayList<PvBatch>();
        Cursor cursor = readableDb.query("statistics", null, null, null, null, null, "_id");
        try {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(cursor.getColumnIndex("_id")));
                EventLogger log = new EventLogger(cursor.getString(cursor.getColumnIndex("date_time")),
                        cursor.getInt(cursor.getColumnIndex("img_id")), cursor.getInt(cursor.getColumnIndex("type_id")),
                        cursor.getInt(cursor.getColumnIndex("event")), cursor.getInt(cursor.getColumnIndex("count")),
                        cursor.getInt(cursor.getColumnIndex("value")), "", cursor.getString(cursor.getColumnIndex("remarks")));
                rows.append(rows.length() == 0 ? "[" : ",").append(log.getLogInfo());
                if (ids.size() == BATCH_SIZE || cursor.isLast()) {
                    batches.add(new PvBatch(buildUploadUrl(rows.append("]").toString()), ids));
                    ids = new ArrayList<Integer>();
                    rows = new StringBuilder();
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return batches;
    }

    /**
     * Signed like the other upload requests: s = MD5 of "v&t&YOUR_CLIENT_SECRET", upper case.
     */
    private String buildUploadUrl(String rows) {
        String version = UrlBuilder.getSelectedVersion();
        long time = System.currentTimeMillis();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("v", version));
        params.add(new BasicNameValuePair("t", String.valueOf(time)));
        params.add(new BasicNameValuePair("s", MD5Util.getMD5String(version + "&" + time + "&YOUR_CLIENT_SECRET")
                .toUpperCase()));
        params.add(new BasicNameValuePair("u", KeyguardPrefs.getUserId(mContext)));
        try {
            params.add(new BasicNameValuePair("data", URLEncoder.encode(rows, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return UrlBuilder.buildUrl(mContext, "logUpload.do?", params);
    }
}
