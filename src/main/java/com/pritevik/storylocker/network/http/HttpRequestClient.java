/*
 * Performs the app's HTTP traffic over the Apache client and HttpURLConnection. It handles GETs
 * that return a body stream or UTF-8 text, JSON POSTs that return a ResponseResult, and ranged
 * GETs for resumable downloads. Each Apache-based method builds a fresh DefaultHttpClient with a
 * 30-second connect timeout and the app's User-Agent, and a non-200 status shuts that client's
 * connection manager down and raises NetException with code 1. requestStream also compares the
 * reported body length with a remaining data allowance from DataConsumeUtil and charges the length
 * it accepts. A response is gunzipped when its Content-Encoding contains "gzip" in any letter
 * case.
 */
package com.pritevik.storylocker.network.http;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.util.DataConsumeUtil;
import com.pritevik.storylocker.network.util.StreamUtil;
import com.pritevik.storylocker.network.util.UserAgentHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.UnsupportedCharsetException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class HttpRequestClient {

    /**
     * Shared instance handed out by getInstance; it keeps the Context from the first call, and the
     * context passed on later calls is not used.
     */
    private static HttpRequestClient instance = null;

    /**
     * Read only to build the User-Agent header and in the openConnection log line.
     */
    private Context mContext;

    public HttpRequestClient(Context context) {
        mContext = context;
    }

    public static synchronized HttpRequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestClient(context);
        }
        return instance;
    }

    /**
     * Reads the whole GET response as UTF-8 text through requestDirectStream, so no data allowance
     * check or charge happens on this path.
     */
    public String getText(String url, boolean useGzip) throws NetException {
        InputStream is = requestDirectStream(url, useGzip);
        return StreamUtil.readToString(is, "UTF-8");
    }

    /**
     * Plain GET that never asks for gzip; it returns null when the reported body length is larger
     * than the remaining allowance, so callers must check for null.
     */
    public InputStream getStream(Context context, String url) throws NetException {
        return requestStream(context, url, false);
    }

    private InputStream requestStream(Context context, String url, boolean useGzip)
            throws NetException {
        DebugLogUtil.d("RequestApi", "requestGetInputStream -> url = " + url);

        // The allowance is read once, before the request, and compared with the response's
        // reported length below.
        long remainderSize = DataConsumeUtil.getRemainderDataSize(context);

        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter("http.connection.timeout", 30000);

        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("User-Agent", UserAgentHelper.getUserAgent(mContext));
        
        if (useGzip) {
            // Asks for gzip or deflate, but only gzip is unwrapped below; any other encoding is
            // handed back as is.
            httpGet.setHeader("Accept-Encoding", "gzip,deflate");
        }

        InputStream inputStream = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine stateLine = httpResponse.getStatusLine();
            int statusCode = stateLine.getStatusCode();
            if (statusCode != 200) {
                String message = "connection exception, stateLine: " + stateLine
                         + "  url: " + url;
                DebugLogUtil.l("RequestApi", message);
                // Shutting the manager down releases the connection before throwing, since the
                // caller never gets a stream it could close.
                httpClient.getConnectionManager().shutdown();
                throw new NetException(1, message);
            } 
            HttpEntity entity = httpResponse.getEntity();

            long entityLength = entity.getContentLength();
            // The body is accepted only if its length fits the allowance. With 5000 left, a
            // 4000-byte body is opened and 4000 is added to the consumed count; a 6000-byte body
            // shuts the client down and null is returned. getContentLength is negative when the
            // length is unknown, so such a body always passes.
            if (entityLength <= remainderSize) {
                if (entity.getContentEncoding() != null ) {
                // Matched as a lowercase substring, so values such as "GZIP" or "x-gzip" are also
                // unwrapped.
                if(entity.getContentEncoding().getValue().toLowerCase().indexOf("gzip") > -1) {
                    inputStream = new GZIPInputStream(entity.getContent());
                 }else {
                     inputStream = entity.getContent();
                 }
                }else {
                    inputStream = entity.getContent();
                }
                // Charged as soon as the stream is opened, before the caller has read any of it.
                DataConsumeUtil.addDataToConsumed(context, entityLength);
            } else {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (IllegalStateException e) {
            // IllegalStateException from execute or getContent and any IOException are both
            // wrapped as NetException code 1.
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        } catch (IOException e) {
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        }
        return inputStream;
    }
    
    /**
     * Same request, status and gzip handling as requestStream, but it has no allowance check or
     * charge, and it asks only for gzip.
     */
    private InputStream requestDirectStream(String url, boolean useGzip) throws NetException {
        DebugLogUtil.d("RequestApi", "requestGetInputStream -> url = " + url);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter("http.connection.timeout", 30000);

        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("User-Agent", UserAgentHelper.getUserAgent(mContext));
        
        if (useGzip) {
            httpGet.setHeader("Accept-Encoding", "gzip");
        }

        InputStream inputStream = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine stateLine = httpResponse.getStatusLine();
            int statusCode = stateLine.getStatusCode();
            if (statusCode != 200) {
                String message = "connection exception, stateLine: " + stateLine
                         + "  url: " + url;
                DebugLogUtil.l("RequestApi", message);
                httpClient.getConnectionManager().shutdown();
                throw new NetException(1, message);
            } 
            HttpEntity entity = httpResponse.getEntity();
            if (entity.getContentEncoding() != null ) {
                if(entity.getContentEncoding().getValue().toLowerCase().indexOf("gzip") > -1) {
                    inputStream = new GZIPInputStream(entity.getContent());
                 }else {
                     inputStream = entity.getContent();
                 }
                }else {
                    inputStream = entity.getContent();
                }
        } catch (IllegalStateException e) {
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        } catch (IOException e) {
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        }
        return inputStream;
    }

    
    /**
     * Sends the string as a UTF-8 JSON body and reads a 200 response fully as UTF-8 text into the
     * result; a null string sends a POST with no body. Any other status throws instead of
     * returning, so a returned result has success set to true.
     */
    public ResponseResult postJson(String url, String jsonString) throws NetException {
        DebugLogUtil.d("RequestApi", "requestPost -> url = " + url);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter("http.connection.timeout", 30000);

        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("User-Agent", UserAgentHelper.getUserAgent(mContext));
        
        if (jsonString != null) {
            DebugLogUtil.d("RequestApi", "requestPost content:" + jsonString);
            httpPost.setHeader("Content-Type", "application/json");

            try {
                StringEntity strEntity = new StringEntity(jsonString, "UTF-8");
                // The following call replaces this content type, so the entity goes out as
                // application/json.
                strEntity.setContentType("text/json");
                strEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(strEntity);
            } catch (UnsupportedCharsetException e) {
                DebugLogUtil.l("RequestApi", "" + e);
                throw new NetException(1, e);
            }
        }

        ResponseResult result = new ResponseResult();
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                result.success = true;
                InputStream responseIs = httpResponse.getEntity().getContent();
                result.body = StreamUtil.readToString(responseIs, "UTF-8");
            } else {
                result.success = false;
                String message = "connection exception, stateLine: " + statusLine
                        + "  url: " + url;
                DebugLogUtil.l("RequestApi", message);
                httpClient.getConnectionManager().shutdown();
                throw new NetException(1, message);
            }
        } catch (IllegalStateException e) {
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        } catch (IOException e) {
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        }
        return result;
    }

    /**
     * Reads the whole file as UTF-8 text and sends it through postJson, so the file's contents are
     * posted as the JSON body, not as a multipart upload; a missing file becomes NetException code
     * 1.
     */
    public ResponseResult postFile(String urlString, File file) throws NetException {
        DebugLogUtil.d("RequestApi", "requestPost -> urlString = " + urlString + " file = " + file);

        ResponseResult result = new ResponseResult();
        try {
            FileInputStream fis = new FileInputStream(file);
            String jsonString = StreamUtil.readToString(fis, "UTF-8");
            result = postJson(urlString, jsonString);
        } catch (FileNotFoundException e) {
            DebugLogUtil.l("RequestApi", "" + e);
            throw new NetException(1, e);
        }

        return result;
    }
    
    /**
     * Non-static inner class, so each instance holds a reference to the enclosing client.
     */
    public class ResponseResult {
        public boolean success = false;

        public String body;
    }
    
    /**
     * Opens a GET that resumes at byte offset block (block 1024 sends "Range: bytes=1024-") and
     * returns the connection already connected, so the caller reads status, headers and body and
     * disconnects. Unlike the Apache paths, it neither checks the status code nor unwraps gzip.
     */
    public HttpURLConnection openConnection(String url, long block, boolean useGzip) throws NetException {
        DebugLogUtil.d("RequestApi", "requestGetInputStream -> url = " + url + " mContext: " + mContext);

        try {
            java.net.URL getUrl = new java.net.URL(url);
            HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            
            connection.setDoInput(true);

            // Keeps a ranged response from being served out of a local cache.
            connection.setUseCaches(false);

            connection.setRequestProperty("Range", "bytes="+block+"-");
            connection.setRequestProperty("User-Agent", UserAgentHelper.getUserAgent(mContext));
            
            if (useGzip) {
                connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            }

            connection.connect();
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NetException(1, e);
        }
    }
    
}
