/*
 * Lazily creates the single shared TaskThreadPool.
 */
package com.pritevik.storylocker.network.threadpool;

public class ThreadPoolHolder {
	private static TaskThreadPool instance = null;
	
	/**
	 * The method is synchronized, so concurrent first calls create only one pool.
	 */
	public static synchronized TaskThreadPool getInstance(){
		if(instance == null){
			instance = new TaskThreadPool();
		}
		return instance;
	}

}
