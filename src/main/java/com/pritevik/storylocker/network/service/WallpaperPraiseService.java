/*
 * Builds a signed POST request for praise statistics and turns the reply into a list of ImageStat
 * entries, one per image with its id and count. The constructor fills params with the version, the
 * timestamp and the signature. buildUrl passes them to UrlBuilder, and parseResponse delegates to
 * parsePraiseList.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.network.http.HttpRequestClient;
import com.pritevik.storylocker.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperPraiseService extends BasePostService {
    private static final String RELATIVE_URL = "praise.do?";

    public WallpaperPraiseService(Context context) {
        super(context);
        DebugLogUtil.d("WallpaperPraiseService", "WallpaperPraiseService -> ");
        long time = System.currentTimeMillis();
        String v = UrlBuilder.getSelectedVersion();
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("v", v));
        params.add(new BasicNameValuePair("t", String.valueOf(time)));

        // The signature input is the version and the timestamp joined by '&' with a fixed suffix,
        // digested with MD5 and uppercased.
        StringBuffer sb = new StringBuffer();
        sb.append(v);
        sb.append("&");
        sb.append(time);
        sb.append("&YOUR_SIGN_SALT");
        String md5Secret = MD5Util.getMD5String(sb.toString());
        params.add(new BasicNameValuePair("s", md5Secret.toUpperCase()));
    }
    
    @Override
    protected String buildUrl() throws NetException {
        return UrlBuilder.buildUrl(mContext, RELATIVE_URL, params);
    }

    @Override
    protected Object parseResponse(HttpRequestClient.ResponseResult resp) throws NetException {
        return parsePraiseList(resp);
    }
    
    protected List<ImageStat> parsePraiseList(HttpRequestClient.ResponseResult resp) throws NetException {
        List<ImageStat> praiseStats = new ArrayList<ImageStat>();

        // A failed transport result is rejected as NetException code 1 before the body is read.
        if (!resp.success) {
            DebugLogUtil.l("WallpaperPraiseService", "request fail");
            throw new NetException(1, "request fail");
        }
        String jsonText = resp.body;
        DebugLogUtil.d("WallpaperPraiseService", "parseJsonToWallpaper jsonText = " + jsonText);
        try {
            JSONObject json = new JSONObject(jsonText);

            JSONObject data = json.optJSONObject("data");
            // If data is missing, optJSONObject returns null and this call throws, and the catch
            // turns that into code 3. A missing imgs array instead gives an empty list.
            JSONArray arry = data.optJSONArray("imgs");
            if (arry != null) {
                int count = arry.length();
                JSONObject obj;
                int imageId;
                ImageStat stat;
                for (int i = 0; i < count; i++) {
                    obj = arry.optJSONObject(i);
                    stat = new ImageStat();
                    imageId = obj.optInt("i");
                    stat.setImgId(imageId);
                    // The c value is stored as the share count, and a missing i or c reads as 0.
                    stat.setShareCount(obj.optInt("c"));
                    praiseStats.add(stat);
                }

            }
        } catch (Exception e) {
            DebugLogUtil.l("WallpaperPraiseService", "" + e);
            // Malformed JSON, or a non-object entry in imgs, also ends here as NetException code
            // 3.
            throw new NetException(3, e);
        }

        return praiseStats;
    }
    
}
