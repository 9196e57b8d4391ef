/*
 * Contract for work that can be run, cancelled and queried.
 */
package com.pritevik.storylocker.network.threadpool;

public interface Task {

	public void runTask();

	public void cancel();

	public boolean isCanceled();

}
