/*
 * Lifecycle events for one download identified by its URL, which DownloadEventDispatcher sends on
 * to the service's remote callbacks.
 */
package com.pritevik.storylocker.appdownload;

public interface DownloadEventListener {
    
    void onWaiting(String url);
    void onStart(String url);
    void onProgress(String url, int progress);
    void onFinish(String url);
    void onFail(String url);
    void onPause(String url);
    void onCancel(String url);
    void onSuccess(String url);
}
