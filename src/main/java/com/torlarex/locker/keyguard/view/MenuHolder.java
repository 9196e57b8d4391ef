package com.torlarex.locker.keyguard.view;

import android.view.View;

import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.menu.MenuManager;

/**
 * The menu button opens or closes the wallpaper menu.
 */
class MenuHolder implements View.OnClickListener {
    final CaptionsView captionsView;

    MenuHolder(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onClick(View v) {
        MenuManager.getInstance(captionsView.mContext).toggleMenu();
        WallpaperStats.reportTouchKeyguardMenu(captionsView.mContext);
    }
}
