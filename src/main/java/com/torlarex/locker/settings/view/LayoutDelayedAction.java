/*
 * Runnable that scrolls the layout's scroll view back to its normal position, animated or not, and
 * then schedules a follow-up action.
 */
package com.torlarex.locker.settings.view;

class LayoutDelayedAction implements Runnable {
    final KeyguardSettingLayout layout;
    final int duration;
    final boolean animate;
    final Runnable endAction;

    LayoutDelayedAction(KeyguardSettingLayout layout, int duration, boolean animate, Runnable endAction) {
        this.layout = layout;
        this.duration = duration;
        this.animate = animate;
        this.endAction = endAction;
    }

    @Override
    public void run() {
        layout.scrollView.scrollToNormal(duration, animate);
        // Delaying by the scroll duration lets endAction run once the scroll has had time to
        // finish.
        layout.postDelayed(endAction, duration);
    }
}
