/*
 * Holds one lazily created, process-wide LockManagerFactory instance whose isReady returns the
 * superclass result unchanged.
 */
package com.quadetia.lockscreen.load.weather;

import com.quadetia.engine.data.LockManagerFactory;

public final class StatusHelper extends LockManagerFactory {

	private static StatusHelper instance = null;

	public static synchronized final StatusHelper getInstance() {
		if (instance == null) {
			instance = new StatusHelper();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way code here obtains an instance.
	 */
	private StatusHelper() {
	}

	@Override
	public final boolean isReady() {
		return super.isReady();
	}
}
