/*
 * Signs a log upload POST to logUpload.do and reports only whether the server answered with status
 * 200.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.network.http.HttpRequestClient;
import com.pritevik.storylocker.util.MD5Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogUploadPostService extends BasePostService {

    public LogUploadPostService(Context context) {
        super(context);
        DebugLogUtil.d("LogUploadPostService", "LogUploadPostService -> ");
        // Version and timestamp are captured once here, so one instance sends the same t and s on
        // every request it makes.
        long curTime = System.currentTimeMillis();
        String version = UrlBuilder.getSelectedVersion();
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("v", version));
        params.add(new BasicNameValuePair("t", String.valueOf(curTime)));
        // The signature is the uppercased MD5 of version, timestamp and a fixed suffix joined by
        // '&'; for version "1.0" and t 12345 the input begins "1.0&12345&".
        String md5Input = version + "&" + curTime + "&YOUR_CLIENT_SECRET";
        String sign = MD5Util.getMD5String(md5Input);
        params.add(new BasicNameValuePair("s", sign.toUpperCase()));
    }

    @Override
    protected String buildUrl() throws NetException {
        return UrlBuilder.buildUrl(mContext, "logUpload.do?", params);
    }

    @Override
    protected Object parseResponse(HttpRequestClient.ResponseResult result) throws NetException {
        return isSuccess(result);
    }

    protected Boolean isSuccess(HttpRequestClient.ResponseResult result) throws NetException {
        return result.success;
    }
}
