/*
 * Runnable that SystemUiVisibilityListener posts 3 seconds after the status bar shows; if the
 * status bar switch is still on, it shows the panel again and hides the status bar.
 */
package com.torlarex.locker.keyguard;

import android.view.View;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

class PanelRestoreTask implements Runnable {
    final SystemUiVisibilityListener mListener;

    PanelRestoreTask(SystemUiVisibilityListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        if (KeyguardPreferences.isStatusBarSwitch(mListener.mHost.mContext)) {
            PanelManager.getInstance().getPanelView().setVisibility(View.VISIBLE);
            mListener.mHost.hideStatusBar();
        }
    }
}
