/*
 * Thread-pool task that reads pending batches from the event log and passes them to
 * LoggerThread.uploadPvBatches, so that work runs off the logger thread. cancel does nothing and
 * isCanceled always returns false.
 */
package com.pritevik.storylocker.statistics;

import com.pritevik.storylocker.oldstats.EventLogDao;
import com.pritevik.storylocker.network.threadpool.Task;

import java.util.ArrayList;

class RetryUploadTask implements Task {
    final LoggerThread loggerThread;

    RetryUploadTask(LoggerThread loggerThread) {
        this.loggerThread = loggerThread;
    }

    @Override
    public void runTask() {
        ArrayList<PvBatch> batches = EventLogDao.getInstance(loggerThread.mContext).getPvBatches();
        loggerThread.uploadPvBatches(batches);
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
