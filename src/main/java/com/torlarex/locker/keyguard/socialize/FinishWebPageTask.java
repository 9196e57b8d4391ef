/*
 * Runnable posted to the UI thread; it finishes the activity held by its WebPageShareTask.
 */
package com.torlarex.locker.keyguard.socialize;

class FinishWebPageTask implements Runnable {

    final WebPageShareTask task;

    FinishWebPageTask(WebPageShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finish();
    }
}
