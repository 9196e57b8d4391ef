/*
 * Posted 200 ms after IdleCheckRunnable runs. It makes the activity's views visible again and
 * allows the category animation.
 */
package com.torlarex.locker.settings;

import android.view.View;

class EnableFlagRunnable implements Runnable {

    final IdleCheckRunnable outer;

    EnableFlagRunnable(IdleCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.setViewsVisibility(View.VISIBLE);
        outer.activity.allowCategoryAnim = true;
    }
}
