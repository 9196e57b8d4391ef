package com.pritevik.storylocker.network;

/**
 * A failed server call. Codes: 1 network or HTTP status, 3 unreadable answer.
 */
public class NetException extends Exception {
	private final int code;

	public NetException(int code, String message) {
		super(message);
		this.code = code;
	}

	public NetException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
