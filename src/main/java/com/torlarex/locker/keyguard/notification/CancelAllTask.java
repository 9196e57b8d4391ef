/*
 * Asks the notification listener service, through the repository's cancel-all broadcast, to run
 * its cancel-all step once the clear-all chain reaches this task.
 */
package com.torlarex.locker.keyguard.notification;

import com.torlarex.locker.keyguard.notification.obtain.NotificationRepository;

class CancelAllTask implements Runnable {

    final PostClearTask postClearTask;

    CancelAllTask(PostClearTask clearTask) {
        this.postClearTask = clearTask;
    }

    @Override
    public void run() {
        // The context is reached through the PostClearTask and ClearAnimationListener that created
        // this task, ending at the stack layout.
        NotificationRepository repository = NotificationRepository.getInstance(this.postClearTask.animationListener.stackLayout.getContext());
        repository.sendCancelAllBroadcast(this.postClearTask.animationListener.stackLayout.getContext());
    }
}
