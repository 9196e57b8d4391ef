/*
 * Downloads one URL into a temporary file in the app download cache, resumes from that file's
 * current length, and on success moves it to its final name. It reports each step to a
 * DownloadListener2. cancel() and pause() can be called from another thread: they set a shared
 * volatile flag that run() checks before starting and after each read. reset() clears the flags so
 * the same object can be run again. Two tasks are equal when their URLs match, so a queue can find
 * a task by URL.
 */
package com.pritevik.storylocker.appdownload;

import android.content.Context;
import android.os.SystemClock;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.http.HttpRequestClient;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.FileUtils;
import com.pritevik.storylocker.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadAppRunnable implements Runnable{
    private Context mContext = null;
    private String mUrl = null;
    private DownloadListener2 mListener = null;
    /**
     * Written by cancel() or pause() on another thread while run() reads it in its loop, hence
     * volatile; both calls set the same flag, so run() treats a pause and a cancel alike.
     */
    private volatile boolean mCancel = false;
    private volatile boolean mDownloading = false;
    private boolean mFailed = false;
    private static final String TAG = "DownloadAppRunnable";

    public DownloadAppRunnable(Context context, String url, DownloadListener2 listener) {
        mUrl = url;
        mContext = context;
        mListener = listener;
    }

    @Override
    public void run() {
        // A task stopped before its thread reaches it ends here without sending a start event.
        if(mCancel) {
            return;
        }
        mDownloading = true;
        mListener.onDownloadStart(mUrl);
        InputStream is = null;
        FileOutputStream fout = null;
        HttpURLConnection connection = null;
        try {
            // Both names come only from the URL, so running the same URL again finds the same
            // partial temp file to resume.
            final String tempName = StoreManager.sanitizeTempName(mUrl);
            final String name = StoreManager.sanitizeFileName(mUrl);
            final String storePath = StoryConstants.getDownloadAppCache();
            final String tempPath = storePath + tempName;
            final File file = new File(tempPath);
            new File(storePath).mkdirs();
            // resume from the bytes already in the temp file
            long rangeStart = file.length();
            DebugLogUtil.d(TAG,"download rangeStart: " + rangeStart + " mContext: " + mContext );
            HttpRequestClient httpClient = HttpRequestClient.getInstance(mContext);
            connection = httpClient.openConnection(mUrl, rangeStart, false);
            // A server that ignores the range sends the whole file, which then replaces the bytes
            // already in the temp file.
            if (rangeStart > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                rangeStart = 0;
            }

            // Under a 206 response this is the length of the remaining part only, which is why
            // totalSize adds rangeStart. It is -1 when the server sends no length.
            final long contentLength = connection.getContentLength();
            // The check is in whole megabytes and the division rounds down, so 1.5 MB asks for 1
            // MB and an unknown length (-1) asks for 0.
            boolean hasSpaceAbove = StorageUtils
                    .hasSpaceAbove(contentLength / 1024L / 1024L);
            if (!hasSpaceAbove) {
                mFailed = true;
                // Low space reports failed and then deleted to the listener, in that order.
                mListener.onDownloadFailed(mUrl);
                mListener.onDownloadDeleted(mUrl);
                return;
            }
            final long totalSize = rangeStart + contentLength;
            final long downloadSize = rangeStart;
            is = connection.getInputStream();
            fout = new FileOutputStream(file, rangeStart > 0);
            byte[] buffer = new byte[1024];
            int buflen = -1;
            // For example, with 3000 bytes resumed and 7000 remaining, totalSize is 10000 and the
            // first reported progress is 30.
            int lastProgress = (int)(downloadSize * 100 / totalSize);
            long lastProgressTime = SystemClock.elapsedRealtime();
            mListener.onProgressChange(mUrl, lastProgress);
            long downloadedSize = rangeStart;
            while((buflen = is.read(buffer)) != -1) {
                // The flag is tested only after a read, so the buffer just read is dropped.
                // Everything written before stays in the temp file for a later resume.
                if(mCancel) {
                    break;
                }
                fout.write(buffer, 0, buflen);
                downloadedSize += buflen;
                final int curProgress = (int) (downloadedSize * 100 / totalSize);

                final long now = SystemClock.elapsedRealtime();
                // Progress is sent only when the percentage has risen and more than 2 seconds have
                // passed, so the final steps up to 100 may never be reported before
                // onDownloadFinish.
                boolean shouldRefresh = curProgress > lastProgress
                        && now - lastProgressTime > 2000;
                if (shouldRefresh) {
                    mListener.onProgressChange(mUrl, curProgress);
                    lastProgress = curProgress;
                    lastProgressTime = now;
                }

            }
            fout.flush();
            DebugLogUtil.d(TAG,"contentLength: " + contentLength
                    + "  totalSize: " + totalSize + "  downloadedSize: "
                    + downloadedSize);
            // Only a byte count that matches exactly moves the temp file to its final name; with no
            // announced length (-1), the end of the stream marks the end of the file.
            if (downloadedSize == totalSize || contentLength < 0 && !mCancel) {
                FileUtils.replaceFile(storePath + name, tempPath);
                mListener.onDownloadFinish(mUrl);
            }else {
                // A stopped download returns silently, because cancel() or pause() already sent
                // its own event.
                if (mCancel) {
                    return;
                }
                DebugLogUtil.d(TAG,"DownloadAppRunnable mDownloadFail");
                mFailed = true;
                mListener.onDownloadFailed( mUrl);
            }
        } catch(Exception e) {
            e.printStackTrace();
            mFailed = true;
            mListener.onDownloadFailed( mUrl);
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            // Cleared in finally so that every exit, including the early returns, marks the task
            // as no longer running.
            mDownloading = false;
            DebugLogUtil.d(TAG,"DownloadAppRunnable finally--");
        }
    }

    /**
     * Differs from pause() only in the listener event it sends; run() stops the same way and
     * leaves the temp file in place.
     */
    public void cancel() {
        mCancel = true;
        if (mListener != null) {
            mListener.onDownloadCancel(mUrl);
        }
    }

    public void pause() {
        mCancel = true;
        if (mListener != null) {
            mListener.onDownloadPaused(mUrl);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof DownloadAppRunnable) {
            DownloadAppRunnable r = (DownloadAppRunnable)obj;
            return mUrl.equals(r.mUrl);
        } else {
            return false;
        }
    }

    public String getUrl() {
        return mUrl;
    }
    public boolean isDownloading() {
        return mDownloading;
    }
    public boolean isCancelled() {
        return mCancel;
    }
    public boolean isFailed() {
        return mFailed;
    }

    public void reset() {
        mCancel = false;
        mDownloading = false;
        mFailed = false;
    }
}
