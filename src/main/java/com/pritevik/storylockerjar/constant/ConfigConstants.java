package com.pritevik.storylockerjar.constant;

/**
 * Set-up of this jar's constants for the host app.
 */
public class ConfigConstants {

	/**
	 * Hands the app-download bridge to the download service side, so AppDownloadAccess.getInstance()
	 * returns it.
	 */
	public static void init() {
		AppDownloadAccessImpl.getInstance2();
	}
}
