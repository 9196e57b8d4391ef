/*
 * Send-button handler for the feedback conversation: it adds the typed reply, syncs it and closes
 * the keyboard.
 */
package com.torlarex.locker.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ConversationSendClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationSendClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String replyContent = activity.replyEdit.getEditableText().toString().trim();
        // The text is trimmed first, so input of only spaces sends nothing and leaves the field as
        // it is.
        if (!TextUtils.isEmpty(replyContent)) {
            // The field is cleared before the reply is added and synced, so a second tap finds it
            // empty and sends nothing.
            activity.replyEdit.getEditableText().clear();
            activity.conversation.addUserReply(replyContent);
            activity.sync();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            // getSystemService may return null, so the keyboard is hidden only when the service
            // exists.
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.replyEdit.getWindowToken(), 0);
            }
        }
    }
}
