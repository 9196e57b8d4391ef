/*
 * Click listener that hides the panel by calling PanelManager.hidePanel with a null argument
 * whenever its view is clicked.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

class PanelClickListener implements View.OnClickListener {

    final NotificationPanelView panel;
    
    PanelClickListener(NotificationPanelView notificationpanelview)
    {
        super();
        panel = notificationpanelview;
    }

    public void onClick(View view)
    {
        PanelManager.hidePanel(null);
    }
}//class PanelClickListener
