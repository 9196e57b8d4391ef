/*
 * Receives a page's horizontal offset, in pixels, whenever it changes.
 */
package com.torlarex.locker.keyguard.picturepage.listener;

public interface PageMoveListener {
    void onPageMoved(int offset);
}
