package com.pritevik.storylocker.download2;

import com.pritevik.storylocker.entity.MusicItem;

/**
 * DownloadTask calls this from its background thread once an item's download has ended, whether
 * or not it completed.
 */
public interface DownloadCallback {
	void onJobFinished(MusicItem mItem);
}
