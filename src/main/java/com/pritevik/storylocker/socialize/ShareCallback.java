/*
 * Receives the outcome of a share started through HelperActivity: completion with a success flag,
 * an error, or a cancellation.
 */
package com.pritevik.storylocker.socialize;

/**分享的回调接口
 * 
 */
public interface ShareCallback {
    /**
     * 分享完成的回调接口
     */
    public void onComplete(boolean successed);


    /**
     * 分享失败的回调接口.
     */
    public void onError(ShareError error);

    public void onCancel();
}
