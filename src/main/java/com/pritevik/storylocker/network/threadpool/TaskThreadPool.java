/*
 * Pool that runs NetworkTaskWrapper jobs and tracks them in tasks while they run. The constructor
 * creates the executor, so execute can be used at once.
 */
package com.pritevik.storylocker.network.threadpool;

import com.pritevik.storylocker.debug.DebugLogUtil;

import java.util.Vector;

public class TaskThreadPool extends BaseThreadPool {
	/**
	 * Vector is synchronized, so worker threads can remove entries while callers add them.
	 */
	Vector<NetworkTaskWrapper> tasks = new Vector<NetworkTaskWrapper>();

	public TaskThreadPool() {
		initPool();
	}

	public void execute(NetworkTaskWrapper _task) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d("ThreadPool", "ThreadPool...submit");
		}
		// the task removes itself from the list once it has finished
		_task.setFinishCallback(new TaskFinishListener(this));
		tasks.add(_task);
		executor.execute(_task);
	}

}
