/*
 * On a click, records through KeyguardPreferences that system access was opened by a click, and
 * only then has the panel open system access.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;

import com.torlarex.locker.data.KeyguardPreferences;

class NotificationPanelClickListener implements View.OnClickListener {

    final NotificationPanelView panel;

    NotificationPanelClickListener(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onClick(View view) {
        KeyguardPreferences.markClickOpenSystemAccess(panel.getContext());
        panel.openSystemAccess();
    }
}
