package com.torlarex.locker.keyguard.view.panel;

import android.content.Context;
import android.view.LayoutInflater;

import com.torlarex.locker.R;

/**
 * Keeps the lock screen's pull-down panel; the host view creates it.
 */
public class PanelManager {
    private static PanelManager sInstance = null;
    private final PanelView mPanelView;

    private PanelManager(PanelView panelView) {
        mPanelView = panelView;
    }

    public static PanelView createPanel(Context context) {
        sInstance = new PanelManager((PanelView) LayoutInflater.from(context).inflate(R.layout.notification_panel, null));
        return sInstance.mPanelView;
    }

    /** Null until the host view has created the panel. */
    public static PanelManager getInstance() {
        return sInstance;
    }

    public PanelView getPanelView() {
        return mPanelView;
    }

    /** Lays the panel out again in its current state. */
    public void updatePanel() {
        mPanelView.setExpanded(mPanelView.isExpanded());
    }

    /** Closes the panel at once. */
    public static void reset() {
        if (sInstance != null) {
            sInstance.mPanelView.setExpanded(false);
        }
    }

    public static void closeAllPanels() {
        reset();
    }

    public static void dismiss(Runnable action) {
        runAfterClose(action);
    }

    public static void hidePanel(Runnable action) {
        runAfterClose(action);
    }

    /** Closes the panel, animated when it is open, then runs the action (may be null). */
    public static void runAfterClose(Runnable action) {
        if (sInstance != null && sInstance.mPanelView.getExpandedHeight() > 0) {
            sInstance.mPanelView.flingTo(false, action);
        } else if (action != null) {
            action.run();
        }
    }
}
