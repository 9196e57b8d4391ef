/*
 * Runs a feedback conversation sync on the main looper for each incoming message and passes the
 * result to a listener that updates the red-dot flags.
 */
package com.torlarex.locker.keyguard.haokan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

class FeedbackSyncHandler extends Handler {
    final FeedbackRedDotManager outer;

    FeedbackSyncHandler(FeedbackRedDotManager dotManager, Looper looper) {
        super(looper);
        this.outer = dotManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // A new agent is built for each message from the manager's Context, which getInstance must
        // have set first.
        FeedbackAgent agent = new FeedbackAgent(outer.mContext);
        Conversation conversation = agent.getDefaultConversation();
        conversation.sync(new FeedbackSyncListener(this));
    }
}
