/*
 * Background task that downloads one category picture by URL through ImageLoader and saves the
 * bytes with StoreHelper. It cannot be stopped: cancel does nothing and isCanceled always returns
 * false.
 */
package com.torlarex.locker.settings;

import android.text.TextUtils;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.image.ImageLoader;
import com.pritevik.storylocker.network.threadpool.Task;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.StoreHelper;

class PictureDownloadTask implements Task {
    final CategoryAdapter adapter;
    final String picUrl;

    PictureDownloadTask(CategoryAdapter adapter, String picUrl) {
        this.adapter = adapter;
        this.picUrl = picUrl;
    }

    @Override
    public void runTask() {
        // A null or empty URL skips both the download and the log line.
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                byte[] picData = ImageLoader.getInstance().loadBytes(adapter.mContext, this.picUrl);
                StoreHelper.savePicture(this.picUrl, picData);
            } catch (NetException e) {
                e.printStackTrace();
            }
            AppDebugLogger.debug("CategoryAdapter", "getView downloadCategoryPicturesFromNet picUrl:" + this.picUrl);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
