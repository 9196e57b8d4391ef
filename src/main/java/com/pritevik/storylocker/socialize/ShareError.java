/*
 * Pairs an SDK error code with a formatted message for ShareCallback.onError.
 */
package com.pritevik.storylocker.socialize;

/**
 * 统一封装分享的错误.
 * 
 */
public class ShareError {

	private int code;
	private String message;

	public ShareError(int code, String message) {
		this.code = code;
		this.message = message;
	}

}
