// Stand-in for the Umeng feedback SDK (no feedback server is rebuilt): the conversation is kept on the device; a sync sends nothing and brings no new reply. Only the members this app calls.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context, "default");
    }
}
