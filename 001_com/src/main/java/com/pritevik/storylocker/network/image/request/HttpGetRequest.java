package com.pritevik.storylocker.network.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.util.UserAgentHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request for an image. A status other than 200 or an I/O error gives NetException code 1.
 */
public class HttpGetRequest {
	private final int timeout;
	private final String method;

	public HttpGetRequest(int timeout, String method) {
		this.timeout = timeout;
		this.method = method;
	}

	public byte[] getBytes(URL url, Context context) throws NetException {
		HttpURLConnection conn = null;
		try {
			conn = open(url, context);
			InputStream in = conn.getInputStream();
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new NetException(1, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public Bitmap getBitmap(URL url, Context context) throws NetException {
		byte[] bytes = getBytes(url, context);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private HttpURLConnection open(URL url, Context context) throws IOException, NetException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method);
		conn.setRequestProperty("User-Agent", UserAgentHelper.getUserAgent(context));
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new NetException(1, "status " + status + " for " + url);
		}
		return conn;
	}
}
