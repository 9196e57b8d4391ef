// Stand-in for the Umeng feedback SDK (no feedback server is rebuilt): the conversation is kept on the device; a sync sends nothing and brings no new reply. Only the members this app calls.
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";

    public String type;
    public String content;
    public long created_at;

    Reply(String type, String content, long createdAt) {
        this.type = type;
        this.content = content;
        this.created_at = createdAt;
    }
}
