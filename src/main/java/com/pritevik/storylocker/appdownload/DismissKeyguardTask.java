/*
 * Runnable that repeats dismissKeyguard on the mediator once the service has connected.
 */
package com.pritevik.storylocker.appdownload;

class DismissKeyguardTask implements Runnable {
	final AppDownloadMediator mMediator;
	DismissKeyguardTask(AppDownloadMediator mediator) {
		mMediator = mediator;
	}
	@Override
	public void run() {
		mMediator.dismissKeyguard();
	}
}
