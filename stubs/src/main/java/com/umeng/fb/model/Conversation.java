// Stand-in for the Umeng feedback SDK (no feedback server is rebuilt): the conversation is kept on the device; a sync sends nothing and brings no new reply. Only the members this app calls.
// The replies are kept as a JSON array in the app's SharedPreferences.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final SharedPreferences prefs;
    private final String id;
    private final List<Reply> replies = new ArrayList<Reply>();
    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange();
    }

    public Conversation(Context context, String id) {
        this.prefs = context.getApplicationContext().getSharedPreferences("umeng_fb_stand_in", Context.MODE_PRIVATE);
        this.id = id;
        try {
            JSONArray array = new JSONArray(prefs.getString(id, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new Reply(o.getString("type"), o.getString("content"), o.getLong("created_at")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(Reply.TYPE_USER_REPLY, content, System.currentTimeMillis()));
        JSONArray array = new JSONArray();
        try {
            for (Reply r : replies) {
                array.put(new JSONObject().put("type", r.type).put("content", r.content).put("created_at", r.created_at));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(id, array.toString()).apply();
        if (listener != null) {
            listener.onChange();
        }
    }

    /** No server: nothing is sent and no developer reply comes back. */
    public void sync(SyncListener syncListener) {
        syncListener.onSendUserReply(new ArrayList<Reply>());
        syncListener.onReceiveDevReply(new ArrayList<Reply>());
    }
}
