/*
 * Deferred call that resets the CategoryActivity's view state when run.
 */
package com.torlarex.locker.settings;

class ReloadRunnable implements Runnable {

    final CategoryActivity activity;

    ReloadRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetViewState();
    }
}
