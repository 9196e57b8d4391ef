/*
 * Handles the choice of a share target on the detail screen. With a network connection, it fills
 * the target with the current wallpaper, the page's detail entity and the share type. It then
 * shares directly if the keyguard is already unlocked, or unlocks first and shares from a
 * ShareRunnable. Without a connection, it only shows a toast.
 */
package com.torlarex.locker.settings;

import com.pritevik.storylocker.network.util.NetworkUtil;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.socialize.OnShareItemSelectedListener;
import com.torlarex.locker.keyguard.socialize.ShareManager;
import com.torlarex.locker.keyguard.socialize.ShareTarget;
import com.torlarex.locker.keyguard.socialize.ShareType;
import com.torlarex.locker.util.KeyguardUtils;

class ShareCallback implements OnShareItemSelectedListener {
    final ShareType shareType;
    final DetailActivity detailActivity;

    ShareCallback(DetailActivity detailActivity, ShareType shareType) {
        this.detailActivity = detailActivity;
        this.shareType = shareType;
    }

    public void onShareItemSelected(ShareTarget item) {
        if (NetworkUtil.isNetworkConnected(this.detailActivity.getApplicationContext())) {
            this.detailActivity.closeOnPause = false;
            item.setWallpaper(KeyguardUiController.getInstance().getCurrentWallpaper());
            item.setExtraInfo(this.detailActivity.detailEntity);
            item.setShareType(this.shareType);
            // While the keyguard is locked, sharing waits for the unlock and then runs in
            // ShareRunnable.
            if (!KeyguardViewHostManager.getInstance().isUnlockState()) {
                KeyguardViewHostManager.getInstance().unlockWithCallback(new ShareRunnable(this, item));
            } else {
                ShareManager.shareTo(this.detailActivity.getApplicationContext(), item);
            }
            // Logged in both branches right after the request, so with an unlock pending the log
            // comes before the actual share.
            ShareManager.logWebPageShareStart(this.detailActivity.getApplicationContext(), item.getId());
            return;
        }
        KeyguardUtils.showToast(R.string.share_without_internet, this.detailActivity.getApplicationContext());
    }
}
