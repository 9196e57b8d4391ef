/*
 * Each change reported by the Umeng feedback Conversation makes the activity's reply adapter
 * redraw its rows, keeping the shown thread current.
 */
package com.torlarex.locker.settings;

import com.umeng.fb.model.Conversation;

class ConversationChangeListener implements Conversation.OnChangeListener {
    final ConversationActivity activity;

    ConversationChangeListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        activity.replyAdapter.notifyDataSetChanged();
    }
}
