/*
 * Connects wallpaper list scrolling to statistics and UI: a finished scroll counts one slide,
 * notifies the wallpaper manager and sets the guide alpha to 1; starting a scroll turns the guide
 * experience off.
 */
package com.torlarex.locker.keyguard;

import com.pritevik.storylocker.widget.HorizontalListView;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.util.LogUtil;

class WallpaperScrollListener implements HorizontalListView.OnScrollListener {
    final KeyguardViewHostManager manager;

    WallpaperScrollListener(KeyguardViewHostManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScrollEnd() {
        LogUtil.d(manager.TAG, "onScrollEnd");
        WallpaperStats.incrementSlideCount();
        manager.wallpaperManager.onWallpaperClicked();
        KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(1);
    }

    @Override
    public void onScrollBegin() {
        LogUtil.d(manager.TAG, "onScrollBegin");
        Guide.setExperienceEnabled(false);
    }

    @Override
    public void onScrollMoving(int delta) {
        // The delta is not used; the callback is only logged.
        LogUtil.d(manager.TAG, "onScrollMoving");
    }
}
