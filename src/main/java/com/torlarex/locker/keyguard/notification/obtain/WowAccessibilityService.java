/*
 * Declares an accessibility service whose event and interrupt callbacks both do nothing.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class WowAccessibilityService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }
}
