/*
 * Reacts when the system bars' visibility changes on the host view. With the status bar switch on,
 * a shown status bar hides the panel and posts PanelRestoreTask to hide the bar again after 3
 * seconds (API 19 and up), while older APIs just keep the panel visible. A visible navigation bar
 * is hidden again whatever the switch says.
 */
package com.torlarex.locker.keyguard;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final KeyguardHostManager mHost;

    SystemUiVisibilityListener(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        AppDebugLogger.debug("HKHostViewManager","系统可见性" + String.valueOf(mHost.isStatusBarVisible(visibility)));
        if (KeyguardPreferences.isStatusBarSwitch(mHost.mContext)) {
            if (Build.VERSION.SDK_INT >= 19) {
                updatePanelVisibility(visibility);
            } else {
                PanelManager.getInstance().getPanelView().setVisibility(View.VISIBLE);
            }
        }

        if (mHost.isNavigationBarVisible(visibility)) {
            mHost.hideNavigationBar();
        }
    }

    private void updatePanelVisibility(int visibility) {
        if (mHost.isStatusBarVisible(visibility)) {
            PanelManager.getInstance().getPanelView().setVisibility(View.GONE);

            // A new Handler per change, so several restores can be queued if the bar shows
            // repeatedly.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new PanelRestoreTask(this), 3000);
        } else {
            PanelManager.getInstance().getPanelView().setVisibility(View.VISIBLE);
        }
    }
}
