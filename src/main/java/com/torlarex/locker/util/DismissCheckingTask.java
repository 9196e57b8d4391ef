/*
 * Posted to the main-thread handler to cancel the shared update-checking dialog.
 */
package com.torlarex.locker.util;

final class DismissCheckingTask implements Runnable {
    DismissCheckingTask() {
	    super();
    }

    @Override
    public void run() {
        KeyguardUtils.loadingDialog.cancel();
    }
}
