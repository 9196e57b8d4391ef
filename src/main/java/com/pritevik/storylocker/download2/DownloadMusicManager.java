/*
 * Keeps one shared list of music items being downloaded, so the same item is not fetched twice at
 * once, and hands new items to a DownloadTask that calls back here as each one ends. download and
 * removeDownloadJob both lock this singleton, so the UI and worker threads change the list under
 * one lock.
 */
package com.pritevik.storylocker.download2;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.MusicItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadMusicManager implements DownloadCallback {
    private static DownloadMusicManager instance = new DownloadMusicManager();
    /**
     * contains compares items by reference, since MusicItem does not override equals.
     */
    private List<MusicItem> pendingJobs = new ArrayList<MusicItem>();

    private DownloadMusicManager() {

    }

    public static DownloadMusicManager getInstance() {
        return instance;
    }

    public synchronized void download(Context context, MusicItem... item) {
        for (int i = 0; i < item.length; i++) {
            if (pendingJobs.contains(item[i])) {
                // Duplicates are nulled in the caller's own array, and downloadAll skips null
                // slots.
                item[i] = null;
            } else {
                DebugLogUtil.d("DownLoadMusicManager", "Start downloading " + item[i].getName());
            }
        }
        addDownloadJobs(item);
        new DownloadTask(this, context).execute(item);
    }

    private void addDownloadJobs(MusicItem[] item) {
        for (MusicItem musicItem : item) {
            if (musicItem != null && !pendingJobs.contains(musicItem)) {
                DebugLogUtil.v("DownLoadMusicManager", "addDownLoadJob " + musicItem.getName());
                pendingJobs.add(musicItem);
            }
        }
    }

    private synchronized void removeDownloadJob(MusicItem musicItem) {
        for (int i = 0; i < pendingJobs.size(); i++) {
            if (pendingJobs.get(i).getMusicId().equals(musicItem.getMusicId())) {
                pendingJobs.remove(i);
                DebugLogUtil.d("DownLoadMusicManager", "****removeDownLoadJob() getMusicId : " + musicItem.getMusicId());
                break;
            }
        }
    }

    @Override
    public void onJobFinished(MusicItem mItem) {
        removeDownloadJob(mItem);
    }

}
