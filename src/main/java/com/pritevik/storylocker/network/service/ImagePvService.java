/*
 * Checks whether a URL answers with HTTP 200 by sending one GET through a new client with a short
 * connect timeout. The URL is fixed at construction, and getData goes straight to
 * checkImageAvailable. Failures during the request give false rather than an exception.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;
import android.util.Log;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.util.UserAgentHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * getData is overridden, so buildUrl and parseResponse are never reached through it.
 */
public class ImagePvService extends BaseGetService {
	
	String url;

	@Override
	protected Object parseResponse(String jsonText) throws NetException {
		return parseStatus(jsonText);
	}

	public ImagePvService(Context context,String url) {
		super(context);
		this.url = url;
	}

	@Override
	protected String buildUrl() throws NetException {
		return null;
	}

	protected Boolean parseStatus(String jsonText) throws NetException {
		return false;
	}

	@Override
    public Object getData() throws NetException {
        return checkImageAvailable();
    }
	/**
	 * 请求该地址，返回码为200时返回true
	 */
	public Boolean checkImageAvailable() throws NetException {
		boolean pass = false;
		HttpClient httpClient = new DefaultHttpClient();
		// Uses a 3 s connect timeout, shorter than the 30 s used elsewhere.
		httpClient.getParams().setIntParameter("http.connection.timeout", 3000);
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent",
				UserAgentHelper.getUserAgent(mContext));
		// Starting at 0 means that if execute throws, no status is recorded and the result is
		// false.
		int code = 0;
		try {
			HttpResponse response = httpClient.execute(httpGet);
			code  = response.getStatusLine().getStatusCode();
			Log.v("ImagePvService","code = "+code);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down in finally releases the connection whether or not execute threw. The
			// response body is never read.
			httpClient.getConnectionManager().shutdown();
		}
		// Only an exact 200 passes, so for example 204 or 404 both give false.
		pass = (code==200);
		return pass;
	}
}
