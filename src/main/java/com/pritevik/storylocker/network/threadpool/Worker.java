/*
 * Runs one Task on a pool thread and records that thread while it runs; any Throwable from the
 * task is printed, not propagated.
 */
package com.pritevik.storylocker.network.threadpool;

import com.pritevik.storylocker.debug.DebugLogUtil;

public class Worker implements Runnable {

	protected Task job;

	protected Thread thread = null;

	public Worker(Task _job) {
		job = _job;
	}

	@Override
	public void run() {
		try {
			if (DebugLogUtil.DEBUG) {
				DebugLogUtil.d(
						"Worker",
						"Worker...run" + Thread.currentThread().getName()
								+ "mJob=" + (job == null));
			}
			thread = Thread.currentThread();
			job.runTask();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Cleared in finally, so the references are dropped even when runTask throws.
			job = null;
			thread = null;
		}
	}

}
