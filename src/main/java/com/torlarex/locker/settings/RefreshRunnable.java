/*
 * Deferred call that asks the CategoryActivity to refresh its categories when run.
 */
package com.torlarex.locker.settings;

class RefreshRunnable implements Runnable {

    final CategoryActivity activity;

    RefreshRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCategories();
    }
}
