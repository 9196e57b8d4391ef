/*
 * Predicate deciding whether a given Task is accepted.
 */
package com.pritevik.storylocker.network.threadpool;

public interface TaskFilter {

	public boolean accept(Task _job);
}
