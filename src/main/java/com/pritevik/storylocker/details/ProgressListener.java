/*
 * Receives web load progress and sets a progress bar's visibility.
 */
package com.pritevik.storylocker.details;

public interface ProgressListener {
	public void setWebProgress(int newProgress);
	public void setProgressBarVisivility(int visibility);
}
