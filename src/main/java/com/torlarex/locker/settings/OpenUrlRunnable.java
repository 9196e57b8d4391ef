/*
 * Despite the url field name, run passes the string to DeviceUtils.installApk, with the detail
 * activity as context.
 */
package com.torlarex.locker.settings;

import com.pritevik.storylocker.util.DeviceUtils;

final class OpenUrlRunnable implements Runnable {
    final DetailActivity detailActivity;
    final String url;

    OpenUrlRunnable(DetailActivity detailActivity, String str) {
        this.detailActivity = detailActivity;
        this.url = str;
    }

    public void run() {
        DeviceUtils.installApk(this.detailActivity, this.url);
    }
}
