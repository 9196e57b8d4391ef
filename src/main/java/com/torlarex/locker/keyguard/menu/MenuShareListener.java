package com.torlarex.locker.keyguard.menu;

import android.content.Context;

import com.pritevik.storylocker.network.util.NetworkUtil;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.socialize.OnShareItemSelectedListener;
import com.torlarex.locker.keyguard.socialize.ShareManager;
import com.torlarex.locker.keyguard.socialize.ShareTarget;
import com.torlarex.locker.keyguard.socialize.ShareType;
import com.torlarex.locker.util.KeyguardUtils;

/**
 * Shares the current wallpaper (as an image) to the target picked in the share panel; while the
 * lock screen is locked the share waits for the unlock.
 */
class MenuShareListener implements OnShareItemSelectedListener {
    final Context context;

    MenuShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onShareItemSelected(ShareTarget item) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            KeyguardUtils.showToast(R.string.share_without_internet, context);
            return;
        }
        item.setWallpaper(KeyguardUiController.getInstance().getCurrentWallpaper());
        item.setShareType(ShareType.Image);
        if (!KeyguardViewHostManager.getInstance().isUnlockState()) {
            KeyguardViewHostManager.getInstance().unlockWithCallback(new ShareTask(context, item));
        } else {
            ShareManager.shareTo(context, item);
        }
    }

    static class ShareTask implements Runnable {
        final Context context;
        final ShareTarget target;

        ShareTask(Context context, ShareTarget target) {
            this.context = context;
            this.target = target;
        }

        @Override
        public void run() {
            ShareManager.shareTo(context, target);
        }
    }
}
