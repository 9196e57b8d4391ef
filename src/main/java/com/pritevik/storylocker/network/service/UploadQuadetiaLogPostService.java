/*
 * Builds the signed query parameters for a POST to the dlogUpload.do endpoint and reports whether
 * it succeeded. The constructor adds v, t, s and u in that order, buildUrl hands them with
 * mContext to UrlBuilder, and parseResponse turns the client's result into a Boolean. The time,
 * signature and user id are all fixed at construction, so a reused instance sends the old values.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.network.http.HttpRequestClient;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.util.MD5Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadQuadetiaLogPostService extends BasePostService {

	public UploadQuadetiaLogPostService(Context context) {
		super(context);
		DebugLogUtil.d("UploadQuadetiaLogPostService", "UploadQuadetiaLogPostService -> ");
		// The "t" value and the signed time must match, so both come from this one curTime.
		long curTime = System.currentTimeMillis();
		String version = UrlBuilder.getSelectedVersion();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("v", version));
		params.add(new BasicNameValuePair("t", String.valueOf(curTime)));
		// The signature covers version and time only. "u" is sent but not signed.
		String md5Input = version + "&" + curTime + "&YOUR_CLIENT_SECRET";
		String sign = MD5Util.getMD5String(md5Input);
		// The MD5 string is upper-cased before it is sent as "s".
		params.add(new BasicNameValuePair("s", sign.toUpperCase()));
		// The user id is read once, at construction.
		String userId = AppConfig.getUserId(context);
		params.add(new BasicNameValuePair("u", userId));
	}

	@Override
	protected String buildUrl() throws NetException {
		return UrlBuilder.buildUrl(mContext, "dlogUpload.do?", params);
	}

	@Override
	protected Object parseResponse(HttpRequestClient.ResponseResult result)
			throws NetException {
		return isSuccess(result);
	}

	protected Boolean isSuccess(HttpRequestClient.ResponseResult result)
			throws NetException {
		// The client throws on every non-200 status, so a result it returns has success true.
		return result.success;
	}
}
