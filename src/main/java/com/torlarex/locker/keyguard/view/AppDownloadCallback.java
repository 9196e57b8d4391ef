package com.torlarex.locker.keyguard.view;

import com.torlarex.locker.keyguard.RefreshCallback;

/**
 * When the app download starts, the link shows the downloading text.
 */
class AppDownloadCallback implements RefreshCallback {
    final CaptionsView captionsView;

    AppDownloadCallback(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onRefresh() {
        captionsView.onDownloadStateChanged(1);
    }
}
