/*
 * Registered on the host view's tree by KeyguardHostManager; it keeps the manager but takes no
 * action on each global layout pass.
 */
package com.torlarex.locker.keyguard;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyguardHostManager mHost;

    GlobalLayoutListener(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void onGlobalLayout() {
    }
}
