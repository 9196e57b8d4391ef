/*
 * Builds a signed GET request that asks the server for the details of one image URL, then turns
 * the JSON reply into a ContentDetail. The constructor fills the inherited params list once,
 * buildUrl hands that list to UrlBuilder, and parseResponse delegates to parseDetail.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.entity.ContentDetail;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * WallpaperDetail request
 * */
public class WallpaperDetailService extends BaseGetService {

    private static final String RELATIVE_URL = "getImgDetailUrl.do?";

    public WallpaperDetailService(Context context, String url) {
        super(context);
        long time = System.currentTimeMillis();
        String v = UrlBuilder.getSelectedVersion();
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("v", v));
        params.add(new BasicNameValuePair("t", String.valueOf(time)));
        // The URL is percent-encoded as UTF-8 before it becomes a parameter, and if encoding fails
        // encodeUrl yields null for this value.
        params.add(new BasicNameValuePair("url", encodeUrl(url)));
        // The signature input joins only the version and the timestamp with '&' and appends a
        // fixed suffix, so it must be built from the same v and time values added above.
        StringBuffer sb = new StringBuffer();
        sb.append(v);
        sb.append("&");
        sb.append(time);
        sb.append("&YOUR_SIGN_SALT");
        String md5Secret = MD5Util.getMD5String(sb.toString());
        params.add(new BasicNameValuePair("s", md5Secret.toUpperCase()));
    }

    private String encodeUrl(String url) {
        String encodeurl = null;
        try {
            encodeurl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeurl;
    }

    @Override
    protected String buildUrl() throws NetException {
        return UrlBuilder.buildUrl(mContext, RELATIVE_URL, params);
    }

    @Override
    protected Object parseResponse(String response) throws NetException {
        return parseDetail(response);
    }

    protected ContentDetail parseDetail(String jsonString) throws NetException {
        ContentDetail detail = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject data = json.optJSONObject("data");
            // A detail is built only when statu is 1 and a data object exists; otherwise null is
            // returned without an error. Absent keys inside data become empty strings.
            if (json.optInt("statu") == 1 && data != null) {
                detail = new ContentDetail();
                String title = data.optString("t");
                String info = data.optString("in");
                String icon = data.optString("ic");
                detail.setTitle(title);
                detail.setInfo(info);
                detail.setIcon(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including malformed JSON, is reported as NetException code 3.
            throw new NetException(3, e);
        }
        return detail;
    }
}
