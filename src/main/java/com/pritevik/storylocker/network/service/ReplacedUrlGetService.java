/*
 * Asks the server for a replacement for a given URL and returns the reply's status and URL as a
 * ReplaceUrl. The constructor builds its own signed parameter list that includes the URL-encoded
 * target. buildUrl sends that list to getReplacedUrl.do.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.entity.ReplaceUrl;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplacedUrlGetService extends BaseGetService {

	/**
	 * Used instead of the inherited params field, which stays null for this service.
	 */
	protected List<NameValuePair> requestParams;

	public ReplacedUrlGetService(Context context, String url) {
		super(context);
		long curTime = System.currentTimeMillis();
		String version = UrlBuilder.getSelectedVersion();
		// initiate the params
		requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("v", version));
		requestParams.add(new BasicNameValuePair("t", String.valueOf(curTime)));
		// add url encode
		requestParams.add(new BasicNameValuePair("url", encodeUrl(url)));
		// The signature covers only version and time, not the encoded url parameter.
		String sign = md5Sign(version, curTime);
		requestParams.add(new BasicNameValuePair("s", sign.toUpperCase()));
	}

	@Override
	protected Object parseResponse(String jsonText) throws NetException {
		return parseReplacedUrl(jsonText);
	}

	@Override
	protected String buildUrl() throws NetException {
		return UrlBuilder.buildUrl(mContext, "getReplacedUrl.do?", requestParams);
	}

	/**
	 * A reply that is not a JSON object is printed and yields a ReplaceUrl with nothing set
	 * instead of an exception. Missing keys give 0 for "statu" and an empty string for "url".
	 */
	protected ReplaceUrl parseReplacedUrl(String jsonText) throws NetException {
		ReplaceUrl replacedUrl = new ReplaceUrl();
		String url;
		int status;
		try {
			JSONObject json = new JSONObject(jsonText);
			status = json.optInt("statu");
			url = json.optString("url");
			replacedUrl.setStatus(status);
			replacedUrl.setUrl(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return replacedUrl;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the catch is not reached for that
	 * name.
	 */
	private String encodeUrl(String url) {
		String result = "";
		try {
			result = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the MD5 of "version&time&" plus a fixed suffix; the caller uppercases it before
	 * adding it as "s".
	 */
	private String md5Sign(String version, long time) {
		String sign = version + "&" + time + "&YOUR_CLIENT_SECRET";
		return MD5Util.getMD5String(sign);
	}

}
