/*
 * Receives the in-app push payload from MyPushIntentService and hands it to PushManager for
 * asynchronous parsing. PushTypeDispatcher then calls one handler per type. Download pushes queue
 * wallpaper ids and start the downloader, and recommend pushes schedule a word with a deadline.
 * Delete and update pushes change WallpaperDB rows and refresh the keyguard list.
 */
package com.torlarex.locker.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.push.LocalizedText;
import com.pritevik.storylocker.push.PushDetailInfo;
import com.pritevik.storylocker.push.PushDownloadInfo;
import com.pritevik.storylocker.push.PushItem;
import com.pritevik.storylocker.push.PushManager;
import com.pritevik.storylocker.push.PushRecommendInfo;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.util.KeyguardUtils;

import java.util.HashSet;
import java.util.Set;

public class PushReceiver extends BroadcastReceiver {
    Context mContext;
    /**
     * Posted tasks run on the looper of the thread that constructed this receiver.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be set before parsing starts, since every handler and PushDeadlineRunnable read it
        // when results arrive.
        mContext = context;
        String pushInfo = intent.getStringExtra("push_info");
        PushManager.getInstance().parsePushInfoAsync(mContext, pushInfo, new PushTypeDispatcher(this));
    }

    public void handleDownload(Set<Object> downloadInfos) {
        // Merges into a copy of the stored set and writes it back, so ids from earlier pushes stay
        // queued and duplicates collapse.
        Set<String> pushWallpapers = new HashSet<String>(AppPreferences.getPushUpdateWallpapers(mContext));
        pushWallpapers.addAll(collectTags(downloadInfos));
        AppPreferences.setPushUpdateWallpapers(mContext, pushWallpapers);
        HaokanWallpaperDownloader.getInstance(mContext).startDownload();
    }

    public void handleRecommend(Set<Object> recommendInfos) {
        final String pushWord = pickWord(recommendInfos);
        long deadline = pickDeadline(recommendInfos);
        AppDebugLogger.debug("PushReceiver", "handlePushInfo deadline: " + deadline + " word: " + pushWord );
        // The deadline is compared as a number with today's compact date, so it must use that
        // form. An empty set leaves the deadline at 0, and 0 is below any positive date, so
        // nothing is posted.
        int today = Integer.valueOf(DateUtils.formatCompactToday());
        if (deadline >= today) {
            mHandler.post(new PushDeadlineRunnable(this, pushWord, deadline));
        }
    }

    public void handleDelete(Set<Object> deleteSet) {
        for (Object obj : deleteSet) {
            PushItem item = (PushItem) obj;
            WallpaperDB.getInstance(mContext).deleteWallpaperByKey(item);
        }

        KeyguardViewHostManager.getInstance().getWallpaperManager().refreshKeyguardList(true);
    }

    public void handleUpdate(Set<Object> ifoSet) {
        for (Object obj : ifoSet) {
            PushDetailInfo info = (PushDetailInfo) obj;
            WallpaperDB.getInstance(mContext).updateWallpaperByPush(info);
        }

        KeyguardViewHostManager.getInstance().getWallpaperManager().refreshKeyguardList(true);
    }

    private Set<String> collectTags(Set<Object> downloadInfos) {
        Set<String> pushWallpapers = new HashSet<String>();
        for (PushDownloadInfo info : (Set<PushDownloadInfo>) ((Object) downloadInfos)) {
            pushWallpapers.addAll(info.getWallpaperIds());
        }
        return pushWallpapers;
    }

    private String pickWord(Set<Object> recommendInfos) {
        String result = "";
        for (Object obj : recommendInfos) {
            LocalizedText text = ((PushRecommendInfo)obj).getWord();
            result = KeyguardUtils.isChineseLocale(mContext) ? text.getChineseText() : text.getEnglishText();
            // Only the first element the set yields supplies the word; an empty set returns the
            // empty string.
            break;
        }
        return result;
    }

    private long pickDeadline(Set<Object> recommendInfos) {
        // Keeps the largest deadline, so deadlines 5 and 9 give 9.
        long deadline = 0;
        for (PushRecommendInfo info : (Set<PushRecommendInfo>)(Set<?>) recommendInfos) {
            long tmp = info.getDeadline();
            if (tmp > deadline) {
                deadline = tmp;
            }
        }
        return deadline;
    }

}
