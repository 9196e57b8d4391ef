/*
 * Runnable posted to the UI thread; it finishes the activity held by its ImageShareTask.
 */
package com.torlarex.locker.keyguard.socialize;

class FinishImageTask implements Runnable {

    final ImageShareTask task;

    FinishImageTask(ImageShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finish();
    }
}
