/*
 * Turns the developer replies from a feedback sync into stored flags and a navigation notice. A
 * non-empty list turns the red dot on and clears the need-update flag, and an empty list does the
 * opposite.
 */
package com.torlarex.locker.keyguard.haokan;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.ListenerRegistry;

import java.util.List;

class FeedbackSyncListener implements SyncListener {
    final FeedbackSyncHandler outer;

    FeedbackSyncListener(FeedbackSyncHandler handler) {
        this.outer = handler;
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        boolean isShowRedDot = list.size() > 0;
        DebugLogUtil.d("RedDotManager", "onReceiveDevReply isShowRedDot: " + isShowRedDot);
        // The Context is reached through the handler and then the manager, so the manager must
        // already hold one.
        KeyguardPreferences.setShowFeedbackReddot(outer.outer.mContext, isShowRedDot);
        // need update feedback info only there is no red dot

        KeyguardPreferences.setFeedbackNeedUpdate(outer.outer.mContext, !isShowRedDot);

        // Registered navigation listeners get the same flag that was just stored.
        ListenerRegistry.notifyNavigationChanged(isShowRedDot);
    }
}
