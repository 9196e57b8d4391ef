package com.quadetia.lockscreen.load;

import com.quadetia.common.util.LogManager;

final class GcRunnable implements Runnable {
    GcRunnable(BaseMsgHandler handler) {
    }

    @Override
    public void run() {
    	LogManager.getInstance().info("BaseMsgHandler", "now call system.gc()!");
        // System.gc is only a request; the runtime may defer or skip the collection.
        System.gc();
    }
}
