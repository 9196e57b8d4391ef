/*
 * Turns off new-wallpaper guidance and resets the guide. It then shows the scroll-around guide
 * when slide-around is enabled and the guide is idle. Finally it posts EnableFlagRunnable to
 * restore the views.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class IdleCheckRunnable implements Runnable {

    final CategoryActivity activity;

    IdleCheckRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Guide.setNewWallpaperEnabled(false);
        Guide.reset();
        if (!Guide.isNewWallpaperEnabled()&&
                Guide.isSlideAroundEnabled() && Guide.isIdle()) {
            KeyguardUiController.getInstance().getKeyguardPage().showScrollAroundGuide();
        }
        // The views come back 200 ms later whether or not the scroll-around guide was shown.
        activity.handler.postDelayed(new EnableFlagRunnable(this), 200);
    }
}
