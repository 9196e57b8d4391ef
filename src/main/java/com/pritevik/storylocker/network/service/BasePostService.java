/*
 * Base for POST endpoints: each call builds the subclass's URL, sends a JSON string or a file's
 * text through the shared HttpRequestClient, and gives the ResponseResult to the subclass's
 * parser. Transport failures and non-200 statuses surface as NetException before parseResponse
 * runs.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.http.HttpRequestClient;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BasePostService<T> {
    protected static String TAG = "BasePostService";

    /**
     * Signed query parameters set by subclass constructors and read by their buildUrl.
     */
    protected List<NameValuePair> params;

    protected Context mContext;

    protected BasePostService(Context context) {
        mContext = context;
    }

    public T postJson(String content) throws NetException {
        String url = buildUrl();
        HttpRequestClient requestApi = HttpRequestClient.getInstance(mContext);
        HttpRequestClient.ResponseResult result = requestApi.postJson(url, content);
        return parseResponse(result);
    }

    /**
     * The file's text goes out as the JSON body, as HttpRequestClient.postFile does.
     */
    public T postFile(File file) throws NetException {
        String url = buildUrl();
        HttpRequestClient requestApi = HttpRequestClient.getInstance(mContext);
        HttpRequestClient.ResponseResult result = requestApi.postFile(url, file);
        return parseResponse(result);
    }

    protected abstract T parseResponse(HttpRequestClient.ResponseResult result) throws NetException;

    protected abstract String buildUrl() throws NetException;
}
