package com.pritevik.storylocker.network.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.http.HttpRequestClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One HTTP request for an image, read through HttpRequestClient.getStream, so that mobile data is
 * checked against the limit and counted; its GET and timeout apply, not the ones given here. A
 * status other than 200, an image larger than the data left or an I/O error gives NetException code 1.
 */
public class HttpGetRequest {

	public HttpGetRequest(int timeout, String method) {
	}

	public byte[] getBytes(URL url, Context context) throws NetException {
		InputStream in = HttpRequestClient.getInstance(context).getStream(context, url.toString());
		if (in == null) {
			throw new NetException(1, "larger than the data left for " + url);
		}
		try (in) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new NetException(1, e);
		}
	}

	public Bitmap getBitmap(URL url, Context context) throws NetException {
		byte[] bytes = getBytes(url, context);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
