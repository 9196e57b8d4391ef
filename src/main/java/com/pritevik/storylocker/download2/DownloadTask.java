/*
 * Downloads music items one after another on an AsyncTask worker thread. Each item goes to a file
 * in the music cache named by the MD5 of the item's name. After each item, whatever the outcome,
 * it tells the callback, so the caller can drop the item from its pending list. The overall result
 * is always false, and onPostExecute only passes it to the base class.
 */
package com.pritevik.storylocker.download2;

import android.content.Context;
import android.os.AsyncTask;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.network.util.UserAgentHelper;
import com.pritevik.storylocker.util.FileUtils;
import com.pritevik.storylocker.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<MusicItem, Void, Boolean> {
	private String TAG = "haokan";
	private DownloadCallback callback;
	/**
	 * Overwritten for each item, so after a run it holds the path of the last item attempted.
	 */
	private String localPath = null;
	private Context mContext;

	public DownloadTask(DownloadCallback callback, Context context) {
		this.callback = callback;
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(MusicItem... params) {
		return downloadAll(params);
	}

	protected Boolean downloadAll(MusicItem... params) {
		for (MusicItem item : params) {
			if (item != null) {
				DebugLogUtil.v(TAG, "downLoading params[i] " + item.getName());
				// true only when the received byte count equals the announced content length. The job
				// is reported finished either way, so a failed item can be asked for again.
				boolean useless = downloadFile(item);
				DebugLogUtil.v(TAG, "downLoad " + useless + "  " + item.getName());
				callback.onJobFinished(item);
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private boolean downloadFile(MusicItem item) {
		boolean isDownLoadOver = false;
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		InputStream is = null;
		localPath = StoryConstants.getMusicCache() + File.separator + MD5Util.getMD5String(item.getName()).toString();
		FileUtils.createFile(localPath);
		try {
			URL url = new URL(item.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read both give up after 5000 ms; the timeout surfaces as an IOException,
			// and the catch below deletes the partial file.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setRequestProperty("User-Agent", UserAgentHelper.getUserAgent(mContext));
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", item.getUrl());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");

			// "rwd" mode writes each chunk's content through to storage synchronously, and writing
			// starts at offset 0 of the file.
			raf = new RandomAccessFile(localPath, "rwd");

			conn.connect();
			is = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int alreadyRead = 0;
			int len = 0;
			// getContentLength returns -1 when the server sends no length; the count below can
			// then never match, so the result stays false.
			int totaleToRead = conn.getContentLength();
			while ((len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				alreadyRead += len;
			}
			// The download only counts as complete when every announced byte arrived.
			if (alreadyRead == totaleToRead) {
				isDownLoadOver = true;
				DebugLogUtil.d(TAG, item.getName() + " download over!");
			}
		} catch (IOException e) {
			// Only an IOException removes the file; a short read without an exception leaves the
			// partial file in place.
			FileUtils.delete(localPath);
			DebugLogUtil.e(TAG, "Exception deleteFile " + localPath);
			isDownLoadOver = false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (raf != null) {
					raf.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				DebugLogUtil.d(TAG, "finally  IOException");
			}
		}
		return isDownLoadOver;
	}
}
