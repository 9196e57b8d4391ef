/*
 * Fetches page details for a URL through NetworkClient and stores the result in the detail
 * activity's detailEntity. It logs the title and info, or notes a null result.
 */
package com.torlarex.locker.settings;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.NetworkClient;
import com.torlarex.locker.debug.AppDebugLogger;

class WebPageLoader implements Runnable {
    final DetailActivity activity;
    final String url;

    WebPageLoader(DetailActivity detailActivity, String str) {
        this.activity = detailActivity;
        this.url = str;
    }

    @Override
    public void run() {
        try {
            // Assigned straight to the activity field, which ends up null if the client returns
            // null.
            this.activity.detailEntity = NetworkClient.getInstance(this.activity.getApplicationContext()).getDetail(this.url);
            if (this.activity.detailEntity != null) {
                AppDebugLogger.debug("WebPage", String.format("webpage title : %s, content : %s", this.activity.detailEntity.getTitle(), this.activity.detailEntity.getInfo()));
            } else {
                AppDebugLogger.debug("WebPage", "webpage null");
            }
        } catch (NetException e) {
            e.printStackTrace();
        }
    }
}
