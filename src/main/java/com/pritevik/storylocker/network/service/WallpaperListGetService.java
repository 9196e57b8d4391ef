/*
 * Builds a signed GET request for the wallpapers in a date range and a set of type ids, then
 * flattens the nested JSON reply into one WallpaperList. The constructor fills params once.
 * parseWallpaperList walks data groups, then tag groups, then images, and gives each Wallpaper its
 * group's date and flag and its tag group's StoryItem. The same reply carries a conf object whose
 * values are written into AppPreferences as a side effect of parsing, and an hm flag that sets
 * hasMore.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.util.DateUtils;
import com.pritevik.storylocker.util.MD5Util;
import com.pritevik.storylocker.util.OpenAppParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListGetService extends BaseGetService {
    private static final String RELATIVE_URL = "getImgs.do?";

    public WallpaperListGetService(Context context, List<Integer> tids, String from, String to,
            String... scheduleDates) {
        super(context, true);

        // The same timestamp is sent as t and used in the signature, so both must come from this
        // one reading.
        long time = System.currentTimeMillis();
        StringBuffer tidsBuffer = new StringBuffer();
        // Joins the type ids with commas and no trailing comma, e.g. [3, 7, 12] gives "3,7,12"; an
        // empty list gives an empty string.
        for (int i = 0; i < tids.size(); i++) {
            if (i != tids.size() - 1) {
                String str = String.valueOf(tids.get(i)) + ",";
                tidsBuffer.append(str);
            } else {
                tidsBuffer.append(tids.get(i));
            }
        }
        String category = tidsBuffer.toString();
        DebugLogUtil.d("WallpaperListGetService", "WallpaperListGetService category :"
                + category);
        String spliceStr = AppConfig.getDensityBucket(mContext);
        String guid = AppConfig.getUserId(context);

        String v = UrlBuilder.getSelectedVersion();
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("v", v));
        params.add(new BasicNameValuePair("u", guid));
        params.add(new BasicNameValuePair("df", from));
        params.add(new BasicNameValuePair("dt", to));
        params.add(new BasicNameValuePair("tids", category));
        params.add(new BasicNameValuePair("ss", spliceStr));
        params.add(new BasicNameValuePair("t", String.valueOf(time)));
        //supported device type
        params.add(new BasicNameValuePair("isd", StoryConstants.getSupportWallpaperTypeConfig()));
        // Schedule dates are comma-joined by joinStrings, so no dates or a null array sends an
        // empty value.
        String dates = joinStrings(scheduleDates);
        params.add(new BasicNameValuePair("dates", dates));

        // request signature over the parameter values
        StringBuffer sb = new StringBuffer();
        // Only v, u, df, dt, tids, ss and t are signed, in that order and joined by '&' before the
        // fixed suffix. isd and dates are sent but are not part of the digest, and the hex digest
        // is uppercased before it is sent as s.
        sb.append(v);
        sb.append("&");
        sb.append(guid);
        sb.append("&");
        sb.append(from);
        sb.append("&");
        sb.append(to);
        sb.append("&");
        sb.append(category);
        sb.append("&");
        sb.append(spliceStr);
        sb.append("&");
        sb.append(time);
        sb.append("&YOUR_SIGN_SALT");
        String md5Secret = MD5Util.getMD5String(sb.toString());
        DebugLogUtil.d("WallpaperListGetService", "WallpaperListGetService md5Secret = "
                + md5Secret);
        params.add(new BasicNameValuePair("s", md5Secret.toUpperCase()));
    }

    @Override
    protected String buildUrl() throws NetException {
        return UrlBuilder.buildUrl(mContext, RELATIVE_URL, params);
    }

    @Override
    protected Object parseResponse(String response) throws NetException {
        return parseWallpaperList(response);
    }

    protected WallpaperList parseWallpaperList(String jsonString) throws NetException {
        DebugLogUtil.d("WallpaperListGetService", "parserJson jsonString = " + jsonString);
        WallpaperList wList = new WallpaperList();
        try {
            JSONObject json = new JSONObject(jsonString);

            parseResult(json, wList);

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON and a missing data array (getJSONArray throws) both surface as
            // NetException code 3.
            throw new NetException(3, e);
        }
        return wList;
    }

    private void parseResult(JSONObject result, WallpaperList wList) throws JSONException {

        JSONArray dataArry = result.getJSONArray("data");
        parseDataGroups(dataArry, wList);
        JSONObject loopConfig = result.optJSONObject("conf");
        // A missing conf object leaves the stored preferences unchanged.
        parseLoopConfig(loopConfig);
        // hasMore is true only when hm is exactly 1; a missing hm reads as 0.
        wList.setHasMore(result.optInt("hm") == 1);
    }
    
    private void parseDataGroups(JSONArray dataArry, WallpaperList wList) {
        if (dataArry != null && dataArry.length() > 0) {
            int arrayLength = dataArry.length();
            for (int index = 0; index < arrayLength; index++) {
                JSONObject data = dataArry.optJSONObject(index);
                if (data != null) {
                    JSONArray tsArry = data.optJSONArray("ts");
                    // Each group is parsed into its own list first, so that the group's date and
                    // flag are stamped onto just its wallpapers before they are appended to the
                    // result in array order.
                    WallpaperList list = new WallpaperList();
                    parseTagGroups(tsArry, list);
                    String date = data.optString("date");
                    String f = data.optString("f");
                    for (Wallpaper wallpaper : list) {
                        wallpaper.setDate(date);
                        wallpaper.setDateFlag(f);
                        // isToday compares the group's date string with
                        // DateUtils.formatCompactToday(), so it matches only when the server sends
                        // that same compact format. Today's value is recomputed for every
                        // wallpaper.
                        wallpaper.setToday(DateUtils.formatCompactToday().equals(date));
                    }
                    wList.addAll(list);
                }
            }
        }
    }

    private void parseTagGroups(JSONArray tsArry, WallpaperList wList) {
        if (tsArry != null && tsArry.length() > 0) {
            int arrayLength = tsArry.length();
            for (int index = 0; index < arrayLength; index++) {
                JSONObject tsObj = tsArry.optJSONObject(index);
                if (tsObj != null) {
                    // One StoryItem per tag group is shared by reference among all wallpapers
                    // parsed from that group's imgs array.
                    StoryItem tagItem = new StoryItem();
                    tagItem.setTypeId(tsObj.optInt("ti"));
                    tagItem.setTypeName(tsObj.optString("tn"));
                    // A tag group without imgs contributes no wallpapers.
                    parseImages(tsObj.optJSONArray("imgs"), tagItem, wList);
                }
            }
        }
    }

    private void parseImages(JSONArray arry, StoryItem tagItem, WallpaperList wList) {
        if (arry != null && arry.length() > 0) {
            int arrayLength = arry.length();
            for (int index = 0; index < arrayLength; index++) {
                JSONObject object = arry.optJSONObject(index);
                // Entries that are not JSON objects are skipped silently.
                if (object != null) {
                    Wallpaper wallpaper = new Wallpaper();
                    parseWallpaper(object, wallpaper);
                    wallpaper.setStoryItem(tagItem);
                    wList.add(wallpaper);
                }
            }
        }
    }

    private void parseWallpaper(JSONObject object, Wallpaper wallpaper) {
        // Fields must be parsed before the music info, because parseMusicInfo copies the image id
        // already set on the wallpaper.
        parseWallpaperFields(object, wallpaper);
        parseMusicInfo(object, wallpaper);
        JSONArray tsArry = object.optJSONArray("ts");
        parseTagItems(tsArry, wallpaper);
    }

    private void parseWallpaperFields(JSONObject object, Wallpaper wallpaper) {
        wallpaper.setImgId(object.optInt("i"));
        wallpaper.setImgName(object.optString("n"));// name
        wallpaper.setContent(object.optString("c"));
        wallpaper.setSource(object.optString("s"));
        wallpaper.setImgUrl(object.optString("iu"));
        wallpaper.setClickUrl(object.optString("uc"));
        wallpaper.setSongUrl(object.optString("su")); // song url
        wallpaper.setSearchDate(object.optInt("sdt")); // search date
        // When sdm is absent the download mode defaults to 1. optInt also falls back to its
        // default when the value cannot be read as a number.
        wallpaper.setDownloadMode(object.optInt("sdm", 1)); // sdm android download
        wallpaper.setUpgradeApkUrl(object.optString("up"));
        // upt upgrade type; 1- 手机助手
        wallpaper.setUpgradeType(object.optInt("upt", 1));
        wallpaper.setUpgradeVersion(object.optInt("upv"));
        wallpaper.setAdFlag(object.optInt("ia", 0));
        wallpaper.setBackgroundColor(object.optString("bc"));

        // Both terms start as "NA" and are replaced only when t splits into at least two parts on
        // '-'. For example, "a-b" gives a and b, and "a-b-c" also gives a and b with the rest
        // dropped. A t of "a", or an empty t, keeps NA for both.
        wallpaper.setFirstTerm("NA");
        wallpaper.setSecondTerm("NA");
        String searchTerms = object.optString("t");
        if (!TextUtils.isEmpty(searchTerms)) {
            String[] terms = searchTerms.split("-");
            if (terms != null && terms.length > 1) {
                wallpaper.setFirstTerm(terms[0]);
                wallpaper.setSecondTerm(terms[1]);
            }
        }

        // Show time defaults to 1000 when st is missing. Share and exposure default to 1, and
        // download type and group default to 0.
        wallpaper.setShowTime(object.optInt("st", 1000));
        wallpaper.setDownloadUrl(object.optString("ud"));
        wallpaper.setDownloadType(object.optInt("dt", 0));
        wallpaper.setDownloadCaption(object.optString("udc"));
        wallpaper.setDownloadIcon(object.optString("udi"));
        wallpaper.setImgVersion(object.optLong("iv"));
        wallpaper.setShareEnable(object.optInt("is", 1));
        wallpaper.setExposure(object.optInt("ep", 1));
        wallpaper.setGroup(object.optInt("g", 0));
        // udt: user download type, 1.手机助手 2.中间页面
        int udt = object.optInt("udt", 1);
        String aut = object.optString("uda"); // auto_download_action
        String oat = object.optString("udoa"); //open_action
        wallpaper.setUserDownloadType(udt);
        // The auto-download action and the parsed app action are set only when uda is non-empty,
        // and the stored action is trimmed.
        if (!TextUtils.isEmpty(aut)) {
            wallpaper.setAutoDownloadAction(aut.trim());
            wallpaper.setAppAction(OpenAppParser.parseOpenApp(aut));
        }
        if (!TextUtils.isEmpty(oat)) {
            wallpaper.setOpenAction(oat.trim());
        }
    }

    private void parseMusicInfo(JSONObject imgObj, Wallpaper wallpaper) {
        String miImgID = imgObj.optString("mi");
        // No music item is attached when mi is missing or empty.
        if (TextUtils.isEmpty(miImgID) || wallpaper == null) {
            return;
        }
        MusicItem mitem = new MusicItem();
        mitem.setMusicId(miImgID);
        mitem.setImgId(wallpaper.getImgId());
        mitem.setName(imgObj.optString("mn"));
        mitem.setAlbum(imgObj.optString("ms"));
        mitem.setArtist(imgObj.optString("mu"));
        mitem.setUrl(imgObj.optString("mu"));
        wallpaper.setMusicItem(mitem);
    }
    private void parseTagItems(JSONArray arry, Wallpaper wallpaper) {
        if (arry != null && arry.length() > 0) {
            int arrayLength = arry.length();
            for (int index = 0; index < arrayLength; index++) {
                JSONObject object = arry.optJSONObject(index);
                if (object != null) {
                    // Each object in the image's own ts array becomes a ScheduleItem with a time
                    // range string, a value from ep and a maximum count from mx. Missing numbers
                    // read as 0.
                    Wallpaper.ScheduleItem scheduleItem = new Wallpaper.ScheduleItem();
                    scheduleItem.timeRange = object.optString("t");
                    scheduleItem.value = object.optInt("ep");
                    scheduleItem.maxCount = object.optInt("mx");
                    wallpaper.addScheduleItem(scheduleItem);
                }
            }
        }
    }

    private void parseLoopConfig(JSONObject configObj) {
        if (configObj != null) {
            DebugLogUtil.d("WallpaperListGetService", "parseLoopConfig JSONObject: "
                    + configObj.toString());
            // opening rate
            String sr = configObj.optString("sr");
            // the maximum of image put in memory
            int lm = configObj.optInt("lm");
            // note：praise number
            int pn = configObj.optInt("pn");
            // download wallpaper in advance
            int ddn = configObj.optInt("ddn");
            // last date the app connect network
            String dlt = configObj.optString("dlt");
            // praiseRateReduction, ad interlude show rate
            float prr = (float) configObj.optDouble("prr");
            // save praise wallpaper in advance
            int psn = configObj.optInt("psn");
            // save praise wallpaper within how many days
            int psd = configObj.optInt("psd");
            // last date to get praise wallpapers
            String pgt = configObj.optString("pgt");
            //latest capturing image save time
            String lds = configObj.optString("lds");
            //ARGB log upload time interval and time of today for log upload next day
            String lut = configObj.optString("lut");
            // All eleven values are written whenever conf exists. A key missing from conf
            // therefore overwrites its preference with an empty string, with 0, or for prr with
            // NaN, which is optDouble's default.
            AppPreferences.setShowRate(mContext, sr);
            AppPreferences.setLocalMax(mContext, lm);
            AppPreferences.setPraiseNumber(mContext, pn);
            AppPreferences.setDownloadInAdvance(mContext, ddn);
            AppPreferences.setConnectNetTime(mContext, dlt);
            AppPreferences.setAdShowRate(mContext, prr);
            AppPreferences.setPraiseWallpaperSaveNumber(mContext, psn);
            AppPreferences.setPraiseWallpaperSaveDates(mContext, psd);
            AppPreferences.setPraiseWallpaperGetTime(mContext, pgt);
            AppPreferences.setLimitDateSize(mContext, lds);
            AppPreferences.setLogUploadTime(mContext, lut);
        }
    }

    /**
     * Joins with commas and no trailing separator: ("a", "b") gives "a,b" and one element gives
     * itself. Null or no arguments give an empty string, and a null element is appended as "null".
     */
    private static String joinStrings(String... array) {
        StringBuilder sb = new StringBuilder("");
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i == array.length - 1) {// the last one
                    sb.append(array[i]);
                } else {
                    sb.append(array[i]).append(",");
                }
            }
        }
        return sb.toString();
    }
}
