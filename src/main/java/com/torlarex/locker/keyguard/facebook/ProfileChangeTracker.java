/*
 * Profile tracker that runs the pending action of FacebookShareActivity whenever the current
 * Facebook profile changes; the activity creates it in onCreate and stops it in onDestroy.
 */
package com.torlarex.locker.keyguard.facebook;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Facebook登录状态变更
 */
class ProfileChangeTracker extends ProfileTracker {

    /**
     * 监听用户profile信息的变更，变更后执行handlePendingAction()
     */
    final FacebookShareActivity activity;

    ProfileChangeTracker(FacebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCurrentProfileChanged(
            Profile oldProfile,
            Profile newProfile) {
        activity.handlePendingAction();
    }
}
