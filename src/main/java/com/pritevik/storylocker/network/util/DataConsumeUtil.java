/*
 * Keeps a running count of bytes used over mobile data in preferences and reports how much of the
 * configured limit is left. Both methods skip the budget on wifi, in test mode, or when the
 * request source is 1.
 */
package com.pritevik.storylocker.network.util;

import android.content.Context;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.prefs.AppPreferences;

public class DataConsumeUtil {


    public static void addDataToConsumed(Context _context, long _dataSize) {
        boolean iswifi = NetworkUtil.isWifi(_context);
        boolean isTest = NetworkClient.getInstance(_context).isTestMode();
        int from = StoryConstants.getRequestFrom();
        boolean isPreviewFrom = (from == 1);
        // On wifi, in test mode or for source 1, nothing is counted, so the stored total grows
        // only on the same path that getRemainderDataSize limits.
        if (!(iswifi) && !(isTest) && !(isPreviewFrom)) {
            long flow = AppPreferences.getConsumedData(_context);
            DebugLogUtil.d("DataConsumeUtil", "addDataToConsumed:  " + flow);
            AppPreferences.setConsumedData(_context, flow + _dataSize);
        }
    }

    // Remaining mobile data budget in bytes; unlimited on wifi, in test mode or for request source 1
    public static long getRemainderDataSize(Context _context) {
        long defDateSize = Long.MAX_VALUE;
        boolean iswifi = NetworkUtil.isWifi(_context);
        boolean isTest = NetworkClient.getInstance(_context).isTestMode();
        int from = StoryConstants.getRequestFrom();
        boolean isPreviewFrom = (from == 1);
        if (!(iswifi) && !(isTest) && !(isPreviewFrom)) {
            float goalSize = AppPreferences.getLimitData(_context);
            // The limit is stored in megabytes and converted to bytes, for example 5.0 becomes
            // 5242880.
            long fixSize = (long) (goalSize * 1024f * 1024f);
            long curSize = AppPreferences.getConsumedData(_context);
            DebugLogUtil.d("DataConsumeUtil", "getRemainderDataSize:  " + curSize / 1024f / 1024f);
            // This goes negative once usage passes the limit: 5242880 minus 6000000 consumed gives
            // -757120.
            return fixSize - curSize;
        }
        return defDateSize;
    }


}
