package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritevik.storylocker.network.util.NetworkUtil;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;

/**
 * Connectivity changes: once a network is connected, the wallpaper download is started again.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkConnected(context)) {
            HaokanWallpaperDownloader.getInstance(context).startDownload();
        }
    }
}
