package com.pritevik.storylocker.network.threadpool;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pool for image loads: at most one queued or running task per key.
 */
public class ThreadPoolManager extends BaseThreadPool {
	private static ThreadPoolManager instance;
	private final ConcurrentHashMap<String, TaskRunner> runners = new ConcurrentHashMap<String, TaskRunner>();

	private ThreadPoolManager() {
		initPool();
	}

	public static synchronized ThreadPoolManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void execute(TaskRunner runner, String key) {
		if (runners.putIfAbsent(key, runner) == null) {
			executor.execute(runner);
		}
	}

	/** Cancels every task still queued or running; their keys are free again at once. */
	public void cancelAllTasks() {
		for (TaskRunner runner : runners.values()) {
			runner.task.cancel();
			runners.remove(runner.key, runner);
		}
	}

	void onFinished(TaskRunner runner) {
		runners.remove(runner.key, runner);
	}
}
