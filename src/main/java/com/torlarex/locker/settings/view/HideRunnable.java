/*
 * End action for the settings button animation: it sets eyeLocked on the setting layout, hides the
 * button and scrolls the panel to offset 0.
 */
package com.torlarex.locker.settings.view;

import android.view.View;

class HideRunnable implements Runnable {
    final SettingClickListener owner;

    HideRunnable(SettingClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.settingLayout.eyeLocked = true;
        owner.button.setVisibility(View.GONE);
        owner.settingLayout.scrollView.scrollToHide();
    }
}
