/*
 * Runnable posted with a delay by showKeyguardAfterDelay; when run it asks the manager to restore
 * the keyguard views.
 */
package com.torlarex.locker.keyguard;

class HaokanRefreshTask implements Runnable {
    final KeyguardHostManager mHost;

    HaokanRefreshTask(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void run() {
        mHost.refreshHaokan();
    }
}
