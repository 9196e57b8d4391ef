/*
 * Fetches the wallpaper category list from getTypes.do and turns the JSON reply into a
 * CategoryList of StoryItem entries. The constructor builds signed query parameters that include
 * the user id and the locally stored data version. parseCategoryList maps each object in the
 * reply's "data" array to an item, in array order. Any parse failure raises NetException code 3.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.CategoryList;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.prefs.KeyguardPrefs;
import com.pritevik.storylocker.util.MD5Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperCategoryGetService extends BaseGetService {

    @Override
    protected Object parseResponse(String jsonText) throws NetException {
        return parseCategoryList(jsonText);
    }

    public WallpaperCategoryGetService(Context context) {
        super(context);
        DebugLogUtil.d("WallpaperCategoryGetService", "WallpaperCategoryGetService -> ");
        // Time, user id and data version are read once here, so an instance reuses them on every
        // getData call.
        long curTime = System.currentTimeMillis();
        String userId = AppConfig.getUserId(context);
        String version = UrlBuilder.getSelectedVersion();
        DebugLogUtil.d("WallpaperCategoryGetService", "WallpaperCategoryGetService versionName :"
                + version);
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("v", version));
        params.add(new BasicNameValuePair("t", String.valueOf(curTime)));
        params.add(new BasicNameValuePair("u", userId));

        // Sends the stored data version as "dv"; the reply's own "dv" is put on the returned list.
        String dataVersion = String.valueOf(KeyguardPrefs.getDataVersion(context));
        DebugLogUtil.d("WallpaperCategoryGetService", "WallpaperCategoryGetService dataVersion :"
                + dataVersion);
        params.add(new BasicNameValuePair("dv", dataVersion));
        // Unlike the other services, this signature puts the user id between version and time: for
        // version "1.0", user "u1" and t 12345 the input begins "1.0&u1&12345&".
        String md5Input = version + "&" + userId + "&" + curTime + "&YOUR_CLIENT_SECRET";
        String sign = MD5Util.getMD5String(md5Input);
        params.add(new BasicNameValuePair("s", sign.toUpperCase()));

        // dsv is always 1 and is added after the signature, so it is not covered by it.
        params.add(new BasicNameValuePair("dsv", String.valueOf(1)));
    }

    @Override
    protected String buildUrl() throws NetException {
        return UrlBuilder.buildUrl(mContext, "getTypes.do?", params);
    }

    protected CategoryList parseCategoryList(String jsonText) throws NetException {
        DebugLogUtil.d("WallpaperCategoryGetService", "parseJsonToCategory jsonText = " + jsonText);
        CategoryList catList = new CategoryList();
        try {
            JSONObject json = new JSONObject(jsonText);
            // A missing or non-array "data" returns an empty list and leaves its data version
            // unset.
            JSONArray jsonArray = json.optJSONArray("data");
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // A non-object element comes back null, the next line then throws, and the
                    // catch turns that into code 3.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    StoryItem category = new StoryItem();
                    category.setTypeId(jsonObject.optInt("i"));
                    category.setTypeName(jsonObject.optString("n"));
                    category.setDescription(jsonObject.optString("u"));
                    category.setTitle(jsonObject.optString("en"));
                    int status = jsonObject.optInt("is");
                    // Only an "is" value of 1 marks the category selected; 0, a missing key or any
                    // other value leaves it unselected.
                    category.setSelected((status == 1) ? true : false);
                    // Position is the element's index in the reply, so the server's order is kept.
                    category.setPosition(i);
                    category.setContent(jsonObject.optString("czh"));
                    category.setSubtitle(jsonObject.optString("cen"));
                    category.setDuration(jsonObject.optInt("sn"));
                    category.setExtra(jsonObject.optString("d"));
                    catList.add(category);
                }
                catList.setDateVersion(json.optInt("dv"));
            }
        } catch (Exception e) {
            DebugLogUtil.l("WallpaperCategoryGetService", "" + e);
            throw new NetException(3, e);
        }

        return catList;
    }

}
