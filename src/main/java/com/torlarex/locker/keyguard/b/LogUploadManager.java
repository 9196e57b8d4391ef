/*
 * Process-wide singleton that flushes pending event logs when the settings and connection allow
 * it, and turns a stored "hour:minute" setting into a millisecond interval that is computed once
 * and then cached. The context passed to the first getInstance call is kept, and later contexts
 * are ignored.
 */
package com.torlarex.locker.keyguard.b;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.statistics.EventReporter;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.debug.AppDebugLogger;

/**
 * 统一管理日志的上传
 */
public class LogUploadManager {

    private Context mContext;

    private String TAG = "LogUploadTime";

    //up load time
    private long uploadIntervalMs = 0;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile LogUploadManager sInstance = null;

    private LogUploadManager(Context context) {
        mContext = context;
    }

    private static boolean isInstanceNull() {
        return sInstance == null;
    }

    public static LogUploadManager getInstance(Context context) {
        if (isInstanceNull()) {
            synchronized (LogUploadManager.class) {
                if (isInstanceNull()) {
                    sInstance = new LogUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing unless OTA is allowed and the keyguard is on, and also does nothing when there
     * is no connection. Wi-Fi always flushes; any other connection flushes only when both the
     * wallpaper update switch and the data allowance are on.
     */
    public void uploadLogsIfAllowed() {
        boolean supported = NavilSettings.isOtaAllowed(mContext);
        if (!supported || !KeyguardPreferences.isKeyguardSwitchOn(mContext)) {
            return;
        }
        if (NetworkUtil.isNetworkConnected(mContext)) {
            boolean isWifi = NetworkUtil.isWifi(mContext);
            if (isWifi) {
                AppDebugLogger.debug(TAG, "iswifi ...uploadAllLog");
                EventReporter.flushLogs(mContext, true);
            } else {
                boolean isUpdate = KeyguardPreferences.isWallpaperUpdateSwitch(mContext);
                boolean isDataAllow = KeyguardPreferences.hasDataAllowance(mContext);
                if (isUpdate && isDataAllow) {
                    AppDebugLogger.debug(TAG, "isUpdate &&  isDataAllow...uploadAllLog");
                    EventReporter.flushLogs(mContext, true);
                }
            }
        }
    }

    public long getUploadInterval(){
        // Zero means not yet computed, so the setting is parsed once per instance. An empty or
        // missing setting falls back to 2:00, giving (2*60+0)*60*1000 = 7,200,000 ms; "1:30" gives
        // 90 minutes, which is 5,400,000 ms.
        if(uploadIntervalMs == 0) {
            String timeStr = AppPreferences.getLogUploadTime(mContext);
            String[] hourMin;
            int hour =2;
            int min = 0;
            if(!TextUtils.isEmpty(timeStr)){
                hourMin = timeStr.split(":");
                hour = Integer.parseInt(hourMin[0]);
                min = Integer.parseInt(hourMin[1]);
            }
            // The long literals turn the minute count into a long before the multiplication, so
            // the product does not overflow an int.
            uploadIntervalMs = (hour * 60 + min) * 60L * 1000L;
        }
        return uploadIntervalMs;
    }
}
