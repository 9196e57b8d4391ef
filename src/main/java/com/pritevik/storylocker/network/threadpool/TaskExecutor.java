/*
 * Process-wide singleton that runs submitted Runnables one at a time, in submission order, on one
 * background thread shared by every caller.
 */
package com.pritevik.storylocker.network.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static TaskExecutor instance = null;
	private static ExecutorService executor = Executors
			.newSingleThreadExecutor();

	private TaskExecutor() {

	}

	public static TaskExecutor getInstance() {
		if (instance == null) {
			// Double-checked locking, so the first concurrent callers build only one instance.
			synchronized (TaskExecutor.class) {
				if (instance == null) {
					instance = new TaskExecutor();
				}
			}
		}
		return instance;
	}

	/**
	 * submit wraps the Runnable in a Future, so an exception it throws is kept there and not
	 * rethrown.
	 */
	public void execute(Runnable _runnable) {
		executor.submit(_runnable);
	}
}
