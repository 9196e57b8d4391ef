/*
 * Posted by PushReceiver.handleRecommend to store the pushed word and its deadline in
 * KeyguardPreferences. It then asks the wallpaper manager to show the word if needed; both values
 * are written first, so that check sees them.
 */
package com.torlarex.locker.push;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class PushDeadlineRunnable implements Runnable {
    final PushReceiver receiver;
    final String pushWord;
    final long deadline;

    PushDeadlineRunnable(PushReceiver receiver, String pushWord, long deadline) {
        super();
        this.receiver = receiver;
        this.pushWord = pushWord;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        KeyguardPreferences.setPushRecommendWord(receiver.mContext, pushWord);
        KeyguardPreferences.setPushRecommendWordDeadline(receiver.mContext, deadline);
        KeyguardViewHostManager.getInstance().getWallpaperManager().showRecommendWordIfNeed();
    }
}
