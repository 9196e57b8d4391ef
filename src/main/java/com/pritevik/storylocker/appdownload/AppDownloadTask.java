/*
 * Keeps the list of download runnables and looks them up by download URL, so a single download can
 * be reset, paused, cancelled or dropped, and counts how many are currently downloading. Each
 * by-URL operation goes through findTask, so only the first runnable with a matching URL is
 * affected, and a URL with no match is silently ignored.
 */
package com.pritevik.storylocker.appdownload;

import java.util.Vector;

/**
 * 下载线程控制
 */
public class AppDownloadTask extends Vector<DownloadAppRunnable> {

    private static final long serialVersionUID = 5383406642149524421L;

    /**
     * 根据下载地址取到对应的下载线程
     */
    public DownloadAppRunnable findTask(String url) {
        // This is a linear scan in list order; the first runnable whose URL equals the argument
        // wins, so a duplicate later in the list is never found.
        for (int i = 0; i < size(); i++) {
            DownloadAppRunnable task = get(i);
            if (task.getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 重置下载
     */
    public void resetTask(String url) {
        DownloadAppRunnable task = findTask(url);
        if (task != null) {
            task.reset();
        }
    }

    /**
     * 暂停下载
     */
    public void pauseTask(String url) {
        DownloadAppRunnable task = findTask(url);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * 取消下载
     */
    public void cancelTask(String url) {
        DownloadAppRunnable task = findTask(url);
        if (task != null) {
            // 取消
            task.cancel();
            // 移除任务控制
            remove(task);
        }
    }

    /**
     * 移除下载任务
     */
    public void removeTask(String url) {
        DownloadAppRunnable task = findTask(url);
        // When no task matches, remove(null) finds no element and the list stays unchanged; unlike
        // cancelTask, the runnable itself is not cancelled.
        remove(task);
    }

    /**
     * @return 正在下载数
     */
    public int countRunning() {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            DownloadAppRunnable task = get(i);
            if (task.isDownloading()) {
                count++;
            }
        }
        return count;
    }
}
