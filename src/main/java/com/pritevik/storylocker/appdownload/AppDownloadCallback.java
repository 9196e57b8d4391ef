/*
 * Defines the observer for app download state, where each event carries the DetailOpenApp it
 * concerns and progress arrives as a separate int value.
 */
package com.pritevik.storylocker.appdownload;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * @Description: 下载回调
 */
public interface AppDownloadCallback {
    void onWaiting(DetailOpenApp appInfo);//等待下载
    void onStart(DetailOpenApp appInfo);//开始下载
    void onProgress(DetailOpenApp appInfo, int progress);//进度更新
    void onFinish(DetailOpenApp appInfo);//完成下载
    void onFail(DetailOpenApp appInfo);//下载失败
    void onPause(DetailOpenApp appInfo);//下载暂停
    void onCancel(DetailOpenApp appInfo);//取消下载
    void onSuccess(DetailOpenApp appInfo);//下载成功
}
