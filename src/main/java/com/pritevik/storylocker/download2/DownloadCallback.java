package com.pritevik.storylocker.download2;

import com.pritevik.storylocker.entity.MusicItem;

/**
 * DownloadTask calls this from its background thread only for an item whose download completed.
 */
public interface DownloadCallback {
	void onJobFinished(MusicItem mItem);
}
