/*
 * Runnable that collapses the panel through setExpanded(false), so the collapse can be posted or
 * delayed.
 */
package com.torlarex.locker.keyguard.view.panel;

class PanelHideRunnable implements Runnable {
    final PanelView panelView;

    PanelHideRunnable(PanelView panelView) {
        super();
        this.panelView = panelView;
    }

    @Override
    public void run() {
        panelView.setExpanded(false);
    }
}
