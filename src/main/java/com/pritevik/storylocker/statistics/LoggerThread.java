/*
 * Runs one background HandlerThread that puts statistics storage in order. The send and enqueue
 * methods post messages to its Handler, and handleMessage then writes event logs, stores image
 * impressions, copies old-statistics maps or starts uploads. Uploads run on the shared thread pool
 * through RetryUploadTask and UploadImagePvTask, which call back into uploadPvBatches and
 * uploadImagePvInfo. Image impressions are kept as a URL per image id plus timestamp rows per
 * image id; the upload fills placeholders in the URL, sends one request per timestamp and deletes
 * what succeeded. The instance is a lazily created singleton bound to the first context given.
 */
package com.pritevik.storylocker.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pritevik.storylocker.oldstats.EventLogDao;
import com.pritevik.storylocker.oldstats.ImageUrlPvDatabase;
import com.pritevik.storylocker.oldstats.ImageUrlPvTimesDatabase;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.EventLogger;
import com.pritevik.storylocker.entity.ImageUrlPv;
import com.pritevik.storylocker.entity.ImageUrlPvAndTimes;
import com.pritevik.storylocker.entity.ImageUrlPvTimes;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.network.threadpool.NetworkTaskWrapper;
import com.pritevik.storylocker.network.threadpool.ThreadPoolHolder;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.util.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LoggerThread extends HandlerThread implements Handler.Callback {
    /**
     * Message.what codes dispatched by handleMessage.
     */
    private static final int ACTION_LOG = 1;
    private static final int ACTION_RETRY = 2;
    private static final int ACTION_IMAGE_URL_PV = 3;
    private static final int ACTION_OLD_LOGS = 4;
    private static final int ACTION_FORCE = 5;
    /**
     * Created once by getInstance; contexts passed in later calls are ignored.
     */
    private static LoggerThread sInstance;
    /**
     * Package-private so the upload tasks can reach the same databases through this context.
     */
    Context mContext;
    private Handler handler;


    private LoggerThread() {
        super("STATISTICS Thread");
        // start() must come before getLooper(), which blocks until this thread's looper exists.
        // Binding the handler to that looper makes every message run on this thread.
        start();
        handler = new Handler(getLooper(), this);
    }

    private LoggerThread(Context context) {
        this();
        mContext = context;
    }

    public static LoggerThread getInstance(Context context) {
        // Double-checked locking; only the first caller's context is ever stored.
        if (sInstance == null) {
            synchronized (LoggerThread.class) {
                if (sInstance == null) {
                    sInstance = new LoggerThread(context);
                }
            }
        }
        return sInstance;
    }

    public void enqueueLog(Context context, EventLogger log) {
        sendLogMessage(log);
    }

    public void queueImagePv(ImageUrlPvAndTimes imageUrlPvAndTimes) {
        sendImagePvMessage(imageUrlPvAndTimes);
    }

    public void enqueueLogFields(Context context, String time, int wid, int wtype, int action_type, int extra) {
        sendLogMessage(new EventLogger(time, wid, wtype, action_type, extra));
    }

    public void enqueueMap(Map logs) {
        sendMapMessage(logs);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the thread is interrupted, incoming messages are dropped without being handled.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case ACTION_LOG:
                    if (msg.obj != null) {
                        EventLogger log = (EventLogger) msg.obj;
                        Log.d("DEBUG_STATISTICS", "save log: " + log.getLogInfo());
                        // Runs on this thread, so database inserts from all callers happen one at
                        // a time in posting order.
                        EventLogDao.getInstance(mContext).insertLog(log);
                    }
                    break;
                case ACTION_RETRY:
                    scheduleRetry();
                    // falls through: a retry also uploads the image pv logs
                case ACTION_FORCE:
                    uploadImageUrlPvLogs();
                    break;
                case ACTION_IMAGE_URL_PV:
                    if (msg.obj != null) {
                        ImageUrlPvAndTimes imageUrlPv = (ImageUrlPvAndTimes) msg.obj;
                        saveImagePvRecord(imageUrlPv);
                    }
                    // Each stored impression is followed by an upload request, so every new
                    // impression triggers an attempt to send all pending ones.
                    sendUploadMessage();
                    break;
                case ACTION_OLD_LOGS:
                    if (msg.obj != null) {
                        saveOldStatistics(msg.obj);
                    }
                    break;
            }
        }
        // Returning false lets the plain Handler's own handleMessage run afterwards; that method
        // does nothing by default.
        return false;
    }

    /**
     * Expects a Map holding two lists under fixed tag keys. Either list may be absent, and event
     * logs are inserted before image records.
     */
    private void saveOldStatistics(Object obj) {
        if (obj != null) {
            Map<String, List> oldDataMap = (Map) obj;
            List<ImageUrlPvAndTimes> imageUrlpvAndTimeList = oldDataMap.get("old_image_urlpv_msg_copy_tag");
            List<EventLogger> eventLoggerList = oldDataMap.get("old_statistics_msg_copy_tag");

            DebugLogUtil.d("haokan_LoggerThread", "saveOldStaticticsDataImpl imageUrlpvAndTimeList:" + imageUrlpvAndTimeList
                    + "---eventLoggerList:" + eventLoggerList);

            if (null != eventLoggerList) {
                DebugLogUtil.d("haokan_LoggerThread", "saveOldStaticticsDataImpl eventLoggerList.size():" + eventLoggerList.size());

                for (EventLogger log : eventLoggerList) {
                    EventLogDao.getInstance(mContext).insertLog(log);
                }
            }

            if (null != imageUrlpvAndTimeList) {
                DebugLogUtil.d("haokan_LoggerThread", "saveOldStaticticsDataImpl imageUrlpvAndTimeList.size():" + imageUrlpvAndTimeList.size());

                for (ImageUrlPvAndTimes imageUrlPv : imageUrlpvAndTimeList) {
                    saveImagePvRecord(imageUrlPv);
                }
            }
        }
    }

    /**
     * Writes the URL row keyed by image id and adds a timestamp row. uploadImagePvInfo later joins
     * the two tables on image id.
     */
    public void saveImagePvRecord(ImageUrlPvAndTimes urlPvAndTimes) {
        int imageId = urlPvAndTimes.getImageId();
        String urlPv = urlPvAndTimes.getUrlPv();
        String timeStamp = urlPvAndTimes.getTimeStamp();
        ImageUrlPvDatabase.getInstance(mContext).insertIfAbsent(new ImageUrlPv(imageId, urlPv));
        ImageUrlPvTimesDatabase.getInstance(mContext).insert(new ImageUrlPvTimes(imageId, timeStamp));
    }

    private boolean uploadPvBatch(PvBatch batch) {
        try {
            // The batch's event-log rows are deleted only when checkAvailable reports true for its
            // URL. A NetException is logged and leaves the rows in place for a later retry.
            if (NetworkClient.getInstance(mContext).checkAvailable(batch.imageUrl)) {
                EventLogDao.getInstance(mContext).deleteByIds(batch.ids);
            }
        } catch (NetException e) {
            DebugLogUtil.e("haokan_LoggerThread", "" + e);
        }
        return false;
    }

    boolean uploadPvBatches(ArrayList<PvBatch> batches) {
        // Batches are sent one at a time, in list order.
        for (int i = 0; i < batches.size(); i++) {
            uploadPvBatch(batches.get(i));
        }
        return false;
    }

    /**
     * For each image id that has timestamps, the method looks up its URL and skips ids with no
     * URL. It replaces __OS__ with "0" and, when an IMEI is available, __IMEI__ with its MD5;
     * otherwise that placeholder stays. For example, "u?os=__OS__&t=__TIMESTAMP__" becomes
     * "u?os=0&t=__TIMESTAMP__" before per-timestamp substitution.
     */
    public void uploadImagePvInfo() {
        Map<Integer, String> imageUrlpvMap = ImageUrlPvDatabase.getInstance(mContext).getAllUrlPv();
        Map<Integer, List<String>> imageUrlpvTimesMap = ImageUrlPvTimesDatabase.getInstance(mContext).getAllTimestamps();
        if (imageUrlpvMap != null && imageUrlpvTimesMap != null) {
            StringBuffer phrase = new StringBuffer("uploadImagePvInfo ");
            phrase.append("imageUrlpvMap.size():").append(imageUrlpvMap.size());
            phrase.append("imageUrlpvTimesMap.size():").append(imageUrlpvTimesMap.size());
            DebugLogUtil.d("haokan_LoggerThread", phrase.toString());
            // Holds the raw IMEI until it is hashed below.
            String imeiMD5 = AppConfig.getDeviceInfo(mContext).getImei();
            if (!TextUtils.isEmpty(imeiMD5)) {
                imeiMD5 = MD5Util.getMD5String(imeiMD5);
            }
            Set<Entry<Integer, List<String>>> entrys = imageUrlpvTimesMap.entrySet();
            for (Entry<Integer, List<String>> entry : entrys) {
                int imageId = entry.getKey();
                List<String> timeStamps = entry.getValue();
                String urlPv = imageUrlpvMap.get(imageId);
                if (urlPv == null) {
                    continue;
                }
                urlPv = urlPv.replace("__OS__", "0");
                if (!TextUtils.isEmpty(imeiMD5)) {
                    urlPv = urlPv.replace("__IMEI__", imeiMD5);
                }
                uploadImagePvTimes(imageId, timeStamps, urlPv);
            }
        } else {
            DebugLogUtil.d("haokan_LoggerThread", "uploadImagePvInfo imageUrlpvMap:" + imageUrlpvMap + "imageUrlpvTimesMap:" + imageUrlpvTimesMap);
        }
    }

    /**
     * Sends one request per timestamp. An empty timestamp leaves __TIMESTAMP__ in the URL, and the
     * index and size are passed on so the last timestamp can trigger cleanup.
     */
    public void uploadImagePvTimes(int imageId, List<String> timeStamps, String finalUrlPv) {
        if (timeStamps != null) {
            int timeStampSize = timeStamps.size();
            for (int i = 0; i < timeStampSize; i++) {
                String timestamp = timeStamps.get(i);
                String urlWithTime = finalUrlPv;
                if (!TextUtils.isEmpty(timestamp)) {
                    urlWithTime = finalUrlPv.replace("__TIMESTAMP__", timestamp);
                }
                uploadAndDeleteImagePv(imageId, timeStampSize, i, timestamp, urlWithTime);
            }
        }
    }

    public void uploadAndDeleteImagePv(int imageId, int timeStampSize, int index, String timestamp, String finalUrlPv) {
        boolean result = false;
        try {
            // A false result or a NetException both leave result false, which keeps the timestamp
            // row for a later upload.
            result = NetworkClient.getInstance(this.mContext).requestWithRetry(finalUrlPv);
        } catch (NetException e) {
            android.util.Log.e("haokan_LoggerThread", "uploadImagePvInfoAndDeleteDb  :" + e.toString());
            e.printStackTrace();
        }
        android.util.Log.d("haokan_LoggerThread", "uploadImagePvInfo result = " + result);
        if (result) {
            ImageUrlPvTimesDatabase.getInstance(mContext).deleteByTimeStamp(timestamp);
            // The URL row is removed only after the image's last timestamp, and only if no
            // timestamp rows remain for it. For example, with 3 timestamps where the second fails,
            // a row remains and the URL is kept.
            if (index == timeStampSize - 1) {
                if (!ImageUrlPvTimesDatabase.getInstance(mContext).hasImageId(imageId)) {
                    ImageUrlPvDatabase.getInstance(mContext).deleteByImageId(imageId);
                }
            }
        }
    }

    public void scheduleRetry() {
        // Runs the event-log batch upload on the shared pool rather than on this thread.
        RetryUploadTask task = new RetryUploadTask(this);
        NetworkTaskWrapper taskWrapper = new NetworkTaskWrapper(task);
        ThreadPoolHolder.getInstance().execute(taskWrapper);
    }

    public void uploadImageUrlPvLogs() {
        // When offline nothing is sent; the rows stay in the databases until the next trigger.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            DebugLogUtil.d("haokan_LoggerThread", "uploadImageUrlPvLogs network is available, maybe steal data throughput");
            UploadImagePvTask task = new UploadImagePvTask(this);
            NetworkTaskWrapper taskWrapper = new NetworkTaskWrapper(task);
            ThreadPoolHolder.getInstance().execute(taskWrapper);
        } else {
            DebugLogUtil.d("haokan_LoggerThread", "uploadImageUrlPvLogs network is not available return");
        }
    }

    public void sendLogMessage(EventLogger log) {
        // Every send method posts to the handler, so the work runs on this thread in posting
        // order.
        Message msg = handler.obtainMessage(ACTION_LOG);
        msg.obj = log;
        handler.sendMessage(msg);
    }

    public void sendImagePvMessage(ImageUrlPvAndTimes imageUrlPvAndTimes) {
        Message msg = handler.obtainMessage(ACTION_IMAGE_URL_PV);
        msg.obj = imageUrlPvAndTimes;
        handler.sendMessage(msg);
    }

    public void sendRetryMessage() {
        Message msg = handler.obtainMessage(ACTION_RETRY);
        handler.sendMessage(msg);
    }

    public void sendMapMessage(Map news) {
        Message msg = handler.obtainMessage(ACTION_OLD_LOGS);
        msg.obj = news;
        handler.sendMessage(msg);
    }

    public void sendUploadMessage() {
        Message msg = handler.obtainMessage(ACTION_FORCE);
        handler.sendMessage(msg);
    }
}
