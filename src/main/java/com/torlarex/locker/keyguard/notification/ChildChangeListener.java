/*
 * Forwards each child view added to or removed from the notification stack layout to that layout's
 * own handlers, so the layout reacts to every addView and removeView on it.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;
import android.view.ViewGroup;

class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {

    final NotificationStackScrollLayout stackLayout;

    ChildChangeListener(NotificationStackScrollLayout stackScrollLayout) {
        this.stackLayout = stackScrollLayout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        this.stackLayout.handleChildAdded(child);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        this.stackLayout.handleChildRemoved(child);
    }
}
