/*
 * Thread-pool task that runs LoggerThread.uploadImagePvInfo off the logger thread. cancel does
 * nothing and isCanceled always returns false.
 */
package com.pritevik.storylocker.statistics;

import com.pritevik.storylocker.network.threadpool.Task;

class UploadImagePvTask implements Task {
    final LoggerThread loggerThread;

    UploadImagePvTask(LoggerThread loggerThread) {
        this.loggerThread = loggerThread;
    }

    @Override
    public void runTask() {
        loggerThread.uploadImagePvInfo();
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

}
