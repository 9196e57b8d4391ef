package com.pritevik.storylocker.network.threadpool;

/**
 * Runs one Task under a key of a ThreadPoolManager and frees the key when done.
 */
public class TaskRunner implements Runnable {
	final String key;
	final Task task;
	private final ThreadPoolManager manager;

	public TaskRunner(String key, Task task, ThreadPoolManager manager) {
		this.key = key;
		this.task = task;
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			if (!task.isCanceled()) {
				task.runTask();
			}
		} finally {
			manager.onFinished(this);
		}
	}
}
