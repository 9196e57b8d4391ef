package com.torlarex.locker.keyguard.socialize;

import com.pritevik.storylocker.socialize.ShareError;

/**
 * Receives the outcome of one share. Every method gets the id of the platform that was shared to.
 */
public interface ShareCallback {
	/**
	 * 分享成功
	 * @param shareId 分享平台
	 * @param resetKeyguard 是否重置锁屏状态
	 * **/
	void onSuccess(int shareId, boolean resetKeyguard);

	/**
	 * 分享失败
	 * @param shareId 分享平台
	 * @param errorMsg 错误信息
	 * **/
	void onError(int shareId, ShareError errorMsg);

	/**
	 * 分享被取消
	 * @param shareId 分享平台
	 * **/
	void onCancel(int shareId);
}
