/*
 * Base for pools that run Runnables on a bounded executor, from three to six threads, with a queue
 * of 201. Subclasses must call initPool before using executor.
 */
package com.pritevik.storylocker.network.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseThreadPool {
	/**
	 * Instance initializers run after static ones, so queueCapacity is already 201 here. When the
	 * queue and all six threads are full, the policy below drops the oldest queued Runnable to
	 * make room.
	 */
	protected LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(queueCapacity);
	protected ExecutorService executor;
	protected static int queueCapacity = 201;

	public void initPool() {
		executor = new ThreadPoolExecutor(3, 6, 5000, TimeUnit.SECONDS, queue,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

}
