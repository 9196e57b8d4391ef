// Stand-in for the Umeng push SDK's message (no push server is rebuilt): the JSON of a pushed
// message; "custom" is the app's own payload.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String custom;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id", null);
        custom = json.optString("custom", null);
    }
}
