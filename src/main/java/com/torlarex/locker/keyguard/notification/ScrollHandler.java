/*
 * Handler bound to the looper of the thread that creates it; message 1 clears the layout's
 * scrollPending flag, starts a 500 ms scroller animation from the current position by the offset
 * scrollState reports, then requests a redraw on the next animation frame.
 */
package com.torlarex.locker.keyguard.notification;

import android.os.Handler;
import android.os.Message;

import com.torlarex.locker.debug.AppDebugLogger;

class ScrollHandler extends Handler {

    final NotificationStackScrollLayout stackLayout;

    ScrollHandler(NotificationStackScrollLayout stackScrollLayout) {
        super();
        this.stackLayout = stackScrollLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.stackLayout.scrollPending = false;
            float offset = this.stackLayout.scrollState.getScrollOffset();
            AppDebugLogger.debug("NotificationStackScrollLayout", "handleMessage--offset:" + offset);
            this.stackLayout.scroller.forceFinished(false);
            // dy is the offset truncated to int, e.g. 120.7 scrolls by 120; x does not move.
            this.stackLayout.scroller.startScroll(this.stackLayout.getScrollX(), this.stackLayout.ownScrollY, 0, (int) offset, 500);
            this.stackLayout.postInvalidateOnAnimation();
        }
    }
}
