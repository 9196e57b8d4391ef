/*
 * Turns a push payload, which is a JSON array of typed objects, into a map from PUSH_TYPE to a set
 * of parsed entries. The work can also run off the caller's thread. parsePushInfoAsync wraps it in
 * a PushParseTask run by TaskExecutor, and that task calls parsePushInfo and hands the map to the
 * callback. The "type" number of each element picks the branch: 1 gives download ids, 2 gives
 * recommend text with its time window, 3 gives delete items and 4 gives update details.
 * getOrCreateSet adds a key the first time that type appears, so a type that never appears has no
 * key at all.
 */
package com.pritevik.storylocker.push;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.network.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *服务端推送消息管理类
 */
public class PushManager {
    /**
     * Eager singleton created when the class loads; the private constructor keeps it the only
     * instance.
     */
    private static PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public interface PushCallback {
        /**
         * Called with the map that parsePushInfo built, on whichever thread TaskExecutor runs the
         * task.
         */
        void onResult(Map<PUSH_TYPE, Set<Object>> jsonObject);
    }

    /**
     * Parsing and the callback happen when TaskExecutor runs the PushParseTask built here, not
     * inside this call.
     */
    public void parsePushInfoAsync(Context context, String json, PushCallback callback) {
        PushParseTask task = new PushParseTask(this, context, json, callback);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Keys of the parse result; parsePushInfo never puts NONE into the map.
     */
    public enum PUSH_TYPE {
        DOWNLOAD, // 下载消息
        RECOMMEND, // 首页召回文字描述消息
        DELETE, // 删除消息
        UPDATE, // 更新消息
        NONE; // 无消息
    }

    /**
     * 根据收到的服务端push消息的类型，分别归类解析
     *
     * @param jsonstring
     *            push消息的json数组
     */
    final Map<PUSH_TYPE, Set<Object>> parsePushInfo(Context context, String jsonstring) {
        // The map is filled in place and returned even if parsing throws, so the caller may get a
        // partial map or an empty one.
        HashMap<PUSH_TYPE, Set<Object>> map = new HashMap<PUSH_TYPE, Set<Object>>();
        try {
            // Text that is not a JSON array throws here and goes straight to the catch, which
            // gives an empty map.
            JSONArray jsonarray = new JSONArray(jsonstring);
            int count = jsonarray.length();

            for (int i = 0; i < count; i++) {
                // getJSONObject throws if an element is not an object, and that ends the whole
                // loop; entries added before it stay in the map.
                JSONObject jsonObj = jsonarray.getJSONObject(i);
                // optInt gives 0 when "type" is missing, and 0 matches no branch, so such an
                // element is skipped.
                int type = jsonObj.optInt("type");
                // "st" and "dl" default to 0 when absent; only the recommend branch uses them.
                long starttime = jsonObj.optLong("st");
                long endtime = jsonObj.optLong("dl");
                if (type == 1) {
                    // 下载
                    Set<Object> linkedList = getOrCreateSet(PUSH_TYPE.DOWNLOAD, map);
                    // Each type-1 element adds its own PushDownloadInfo. The class has no equals,
                    // so the set compares by identity and two identical elements both stay.
                    PushDownloadInfo downloadInfo = new PushDownloadInfo();
                    // optJSONArray returns null when "info" is missing or not an array;
                    // parseStringList then fails inside its try and returns an empty list.
                    JSONArray imgIds = jsonObj.optJSONArray("info");
                    List<String> resultList = parseStringList(imgIds);
                    downloadInfo.setInfo(resultList);
                    linkedList.add(downloadInfo);
                } else if (type == 2) {
                    // 首页提示文字
                    Set<Object> linkedList = getOrCreateSet(PUSH_TYPE.RECOMMEND, map);
                    PushRecommendInfo pushRecommendInfo = new PushRecommendInfo();
                    JSONObject rewardTextJson = jsonObj.optJSONObject("rw");
                    LocalizedText rewardText = parseRewardText(rewardTextJson);
                    pushRecommendInfo.setRewardText(rewardText);
                    pushRecommendInfo.setStartTime(starttime);
                    pushRecommendInfo.setEndTime(endtime);
                    linkedList.add(pushRecommendInfo);
                } else if (type == 3) {
                    // 删除
                    Set<Object> linkedList = getOrCreateSet(PUSH_TYPE.DELETE, map);
                    // Items from all delete elements merge into one DELETE set; PushItem has no
                    // equals, so repeated items are kept as separate objects.
                    JSONArray datas = jsonObj.optJSONArray("delete");
                    List<PushItem> resultList = parseSimpleList(datas);
                    linkedList.addAll(resultList);
                } else if (type == 4) {
                    // 更新
                    Set<Object> linkedList = getOrCreateSet(PUSH_TYPE.UPDATE, map);
                    // As with delete, the details of all update elements are merged into one
                    // UPDATE set.
                    JSONArray datas = jsonObj.optJSONArray("update");
                    List<PushDetailInfo> details = parseNewsList(datas);
                    linkedList.addAll(details);
                }
            }
        } catch (Exception e) {
            // Any failure stops parsing of the remaining elements; the map keeps whatever was
            // added up to then.
            DebugLogUtil.e("PushManager", "Keyguard_GnPush parsePushInfo Exception:" + e);
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns the set for this type. On the first request it creates an empty HashSet and stores
     * it, so later calls add to the same set.
     */
    private Set<Object> getOrCreateSet(PUSH_TYPE type, Map<PUSH_TYPE, Set<Object>> map) {
        Set<Object> set = map.get(type);
        if (set == null) {
            set = new HashSet<Object>();
            map.put(type, set);
        }
        return set;
    }

    /**
     * 解析更新消息列表，出错时返回已解析的部分
     */
    private List<PushDetailInfo> parseNewsList(JSONArray datas) {
        List<PushDetailInfo> list = new ArrayList<PushDetailInfo>();
        try {
            // If datas is null, length() throws and the empty list comes back.
            int len = datas.length();
            for (int i = 0; i < len; i++) {
                PushDetailInfo detail = new PushDetailInfo();
                JSONObject object = datas.getJSONObject(i);
                // getString throws when any of the eight keys is missing, and that stops the loop.
                // The half-filled detail for that element is not added, but earlier ones are kept.
                String imgid = object.getString("imgid");
                String date = object.getString("date");
                String typeid = object.getString("typeid");
                String language = object.getString("lan");
                String title = object.getString("title");
                String content = object.getString("content");
                String linktext = object.getString("linktext");
				String resourcetext = object.getString("resourcetext");
                detail.setImgId(imgid);
                detail.setDate(date);
                detail.setTypeId(typeid);
                detail.setLanguage(language);
                detail.setTitle(title);
                detail.setContent(content);
                detail.setLinkText(linktext);
				detail.setResourceText(resourcetext);
                list.add(detail);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    /**
     * 解析删除消息列表，出错时返回已解析的部分
     */
    private List<PushItem> parseSimpleList(JSONArray data) {
        List<PushItem> list = new ArrayList<PushItem>();
        try {
            int len = data.length();
            for (int i = 0; i < len; i++) {
                PushItem pushItem = new PushItem();
                JSONObject object = data.getJSONObject(i);
                // Each of the four keys is required: a missing one ends the loop, and only the
                // items completed before it are returned.
                String imgid = object.getString("imgid");
                String date = object.getString("date");
                String typeid = object.getString("typeid");
                String language = object.getString("lan");
                pushItem.setImgId(imgid);
                pushItem.setDate(date);
                pushItem.setTypeId(typeid);
                pushItem.setLanguage(language);
                list.add(pushItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    private LocalizedText parseRewardText(JSONObject object) {
        LocalizedText pushDetailInfo = new LocalizedText();
        // optString gives an empty string for a missing key, so an absent translation becomes
        // empty rather than null.
        String en = object.optString("en");
        String cn = object.optString("cn");
        pushDetailInfo.setEn(en);
        pushDetailInfo.setCn(cn);
        return pushDetailInfo;
    }

    private List<String> parseStringList(JSONArray value) {
        List<String> list = new ArrayList<String>();
        try {
            int length = value.length();
            for (int i = 0; i < length; i++) {
                // A failure on any element stops the loop, and the strings read before it are
                // still returned.
                String str = value.getString(i);
                list.add(str);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }
}
