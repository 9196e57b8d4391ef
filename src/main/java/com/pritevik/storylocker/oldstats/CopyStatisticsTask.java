/*
 * Moves old offline statistics into the event reporter once, guarded by a preference flag. When
 * the flag is unset, it reads every old list through the helper and passes them to
 * EventReporter.logMap. It then drops the old tables and sets the flag, so later runs skip the
 * copy.
 */
package com.pritevik.storylocker.oldstats;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.statistics.EventReporter;

import java.util.List;
import java.util.Map;

class CopyStatisticsTask implements Runnable {

    private static final String TAG = "OldHaokanDBHelper";

    final OldStatisticsDbHelper helper;
    final Context context;

    CopyStatisticsTask(OldStatisticsDbHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        boolean isCopyDB = AppPreferences
                .getCopyOldStatisticsDataToJarYet(context, false);
        DebugLogUtil.d(TAG, "copyOldStaticticsToNewDb copyYet:" + isCopyDB);
        if (!isCopyDB) {
            Map<String, List> map = helper.getAllOldStatistics();
            if (map != null) {
                // 离线统计将需要统计的数据入库
                EventReporter.logMap(context, map);
                // Tables are dropped only after logMap has returned, and the flag is set last. If
                // the process dies before the flag is written, the next run reads and logs
                // whatever rows still remain.
                helper.dropOldTables();
                AppPreferences.setCopyOldStatisticsDataToJarYet(context, true);
            }
        }
    }
}
