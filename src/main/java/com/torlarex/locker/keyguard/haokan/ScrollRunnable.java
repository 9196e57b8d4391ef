/*
 * Holds one horizontal offset and later applies it to the controller's five page views, the same
 * calls KeyguardUiController.onPageMoved makes when the host view is visible.
 */
package com.torlarex.locker.keyguard.haokan;

class ScrollRunnable implements Runnable {
    final int dx;
    final KeyguardUiController controller;

    ScrollRunnable(KeyguardUiController controller, int pos) {
        this.controller = controller;
        this.dx = pos;
    }

    @Override
    public void run() {
        controller.getPlayerLayout().onPageMoved(dx);
        controller.getVideoPlayerLayout().onPageMoved(dx);
        controller.getInfoZone().onPageMoved(dx);
        controller.captionsView.onPageMoved(dx);
        controller.missInfoLayout.onPageMoved(dx);
    }
}
