/*
 * Deferred call that makes the CategoryActivity update its blurred background when run.
 */
package com.torlarex.locker.settings;

class UpdateRunnable implements Runnable {
    final CategoryActivity activity;

    UpdateRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateBlurBackground();
    }
}
