/*
 * Runnable task that logs a notice, then requests a JVM garbage collection when run.
 */
package com.quadetia.lockscreen.load;

import com.quadetia.appmain.citycode.Logger;

final class GcRunnable implements Runnable {
    @Override
    public final void run() {
        Logger.getInstance().info("BaseMsgHandler", "now call system.gc()!");
        // The JVM may ignore or defer this request.
        System.gc();
    }
}
