/*
 * Registers the device with the server and returns the user id the server assigns. requestUserId
 * packs device details into a JSON body and posts it through the base class to the signed
 * create.do URL. parseUserId then reads the "uid" field from the reply. JSON building and reply
 * parsing failures raise NetException code 3, while transport, status and unsuccessful-result
 * failures raise code 1.
 */
package com.pritevik.storylocker.network.service;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DeviceInfo;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.UrlBuilder;
import com.pritevik.storylocker.network.http.HttpRequestClient;
import com.pritevik.storylocker.util.MD5Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserIdPostService extends BasePostService {

    public RegisterUserIdPostService(Context context) {
        super(context);
        DebugLogUtil.d("RegisterUserIDPostService", "RegisterUserIDPostService -> ");
        // Signed the same way as the log upload: uppercased MD5 of version, time and a fixed
        // suffix, captured once per instance.
        long curTime = System.currentTimeMillis();
        String version = UrlBuilder.getSelectedVersion();
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("v", version));
        params.add(new BasicNameValuePair("t", String.valueOf(curTime)));
        String md5Input = version + "&" + curTime + "&YOUR_CLIENT_SECRET";
        String sign = MD5Util.getMD5String(md5Input);
        params.add(new BasicNameValuePair("s", sign.toUpperCase()));
    }

    @Override
    protected String buildUrl() throws NetException {
        return UrlBuilder.buildUrl(mContext, "create.do?", params);
    }

    /**
     * Builds a body of the form {"data":{"dn":…,"imei":…,…}} with eleven device fields. The cast
     * of postJson's result to String holds because parseResponse returns parseUserId's String.
     */
    public String requestUserId(DeviceInfo deviceInfo) throws NetException {
        JSONObject content = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("dn", deviceInfo.getDeviceName());
            data.put("imei", deviceInfo.getImei());
            data.put("iccid", deviceInfo.getIccid());
            data.put("mb", deviceInfo.getMobile());
            data.put("ss", deviceInfo.getScreenSize());
            data.put("mac", deviceInfo.getMac());
            data.put("os", deviceInfo.getOs());
            data.put("sex", deviceInfo.getSex());
            data.put("bd", deviceInfo.getBirthday());
            data.put("p", deviceInfo.getProvince());
            data.put("c", deviceInfo.getCity());
            content.put("data", data);
        } catch (JSONException e) {
            DebugLogUtil.l("RegisterUserIDPostService", "" + e);
            throw new NetException(3, e);
        }
        return (String) super.postJson(content.toString());
    }

    @Override
    protected Object parseResponse(HttpRequestClient.ResponseResult result) throws NetException {
        return parseUserId(result);
    }

    /**
     * Throws code 1 when the result is not marked successful; otherwise it parses the body as a
     * JSON object.
     */
    protected String parseUserId(HttpRequestClient.ResponseResult result) throws NetException {
        if (!result.success) {
            DebugLogUtil.l("RegisterUserIDPostService", "request fail");
            throw new NetException(1, "request fail");
        }

        String jsonText = result.body;
        DebugLogUtil.d("RegisterUserIDPostService", "parserJson jsonText = " + jsonText);

        String userId = "";
        try {
            JSONObject json = new JSONObject(jsonText);
            // optString gives an empty string when "uid" is missing, so such a reply returns an
            // empty id instead of throwing.
            userId = json.optString("uid");
        } catch (Exception e) {
            DebugLogUtil.l("RegisterUserIDPostService", "" + e);
            throw new NetException(3, e);
        }

        return userId;
    }

}
