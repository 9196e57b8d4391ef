/*
 * Wraps a show-or-hide of the activity's updatePoint view in a Runnable, so the change can be
 * posted and run later.
 */
package com.torlarex.locker.settings;

class AboutVisibilityRunnable implements Runnable {
    final boolean visible;
    final NavilAboutAmigoActivity navilAbout;

    AboutVisibilityRunnable(NavilAboutAmigoActivity navilAboutAmigoActivity, boolean visible) {
        this.navilAbout = navilAboutAmigoActivity;
        this.visible = visible;
    }

    public void run() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.navilAbout.updatePoint.setVisibility(this.visible ? 0 : 8);
    }
}
