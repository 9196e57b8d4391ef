/*
 * Forwards touches from the host view to the wallpaper list, dropping down and up events while the
 * host is inactive; interception is decided by the list alone.
 */
package com.torlarex.locker.keyguard;

import android.view.MotionEvent;

import com.torlarex.locker.keyguard.picturepage.widget.TouchCallback;
import com.torlarex.locker.util.LogUtil;

class PictureTouchListener implements TouchCallback {
    final KeyguardViewHostManager manager;

    PictureTouchListener(KeyguardViewHostManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
            /**宿主不处于活动状态时不做下一步**/
        if(!manager.keyguardViewHost.isHostActive()) {
            return;
        }
        else {
            LogUtil.d(manager.TAG, "onTouch -> event = " + event);
            manager.listView.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        if(!manager.keyguardViewHost.isHostActive()) {
            return;
        }
        else {
            manager.listView.handleTouchUp(event);
        }
    }

    @Override
    public boolean shouldInterceptTouch() {
        return manager.listView.shouldInterceptTouch();
    }
}
