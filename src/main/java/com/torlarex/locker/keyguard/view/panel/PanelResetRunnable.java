/*
 * Runnable that flings the panel with zero velocity and false as the second argument, for later
 * posting.
 */
package com.torlarex.locker.keyguard.view.panel;

class PanelResetRunnable implements Runnable {
    final PanelView panelView;

    PanelResetRunnable(PanelView panelView) {
        super();
        this.panelView = panelView;
    }

    @Override
    public void run() {
        panelView.fling(0.0f, false);
    }
}
