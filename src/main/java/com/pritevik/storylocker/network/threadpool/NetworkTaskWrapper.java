package com.pritevik.storylocker.network.threadpool;

/**
 * Runs one Task on a pool thread unless it was canceled, then tells the pool it is finished.
 */
public class NetworkTaskWrapper extends Worker {

	public interface FinishCallback {
		void onTaskFinished(NetworkTaskWrapper task);
	}

	private FinishCallback finishCallback;

	public NetworkTaskWrapper(Task task) {
		super(task);
	}

	public void setFinishCallback(FinishCallback callback) {
		finishCallback = callback;
	}

	@Override
	public void run() {
		try {
			if (job != null && !job.isCanceled()) {
				super.run();
			}
		} finally {
			if (finishCallback != null) {
				finishCallback.onTaskFinished(this);
			}
		}
	}
}
