/*
 * Base for GET endpoints: getData builds the subclass's URL, fetches it as text through the shared
 * HttpRequestClient (with gzip if requested), and hands that text to the subclass's parser.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.http.HttpRequestClient;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseGetService<T> {
	protected static String TAG = "BaseGetService";

	/**
	 * Filled by subclass constructors for their buildUrl; this class never reads it.
	 */
	protected List<NameValuePair> params;

	protected Context mContext;

	/**
	 * Passed straight to getText, which then sends Accept-Encoding gzip.
	 */
	protected boolean useGzip;

	protected BaseGetService(Context context) {
		this(context, false);
	}

	protected BaseGetService(Context context, boolean useGzip) {
		mContext = context;
		this.useGzip = useGzip;
	}

	public T getData() throws NetException {
		String url = buildUrl();
		HttpRequestClient requestApi = HttpRequestClient.getInstance(mContext);
		String jsonText = requestApi.getText(url, useGzip);
		return parseResponse(jsonText);
	}

	protected abstract T parseResponse(String jsonText) throws NetException;

	protected abstract String buildUrl() throws NetException;
}
