/*
 * Finish callback that removes a completed wrapper from its pool's tracked task list.
 */
package com.pritevik.storylocker.network.threadpool;

class TaskFinishListener implements NetworkTaskWrapper.FinishCallback {
	final TaskThreadPool pool;

	TaskFinishListener(TaskThreadPool pool) {
		this.pool = pool;
	}

	@Override
	public void onTaskFinished(final NetworkTaskWrapper _task) {
		pool.tasks.remove(_task);
	}

}
