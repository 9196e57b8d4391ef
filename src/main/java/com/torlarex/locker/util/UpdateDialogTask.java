/*
 * Runnable posted by UpdateResponseListener when an update is found. It shows the update agent's
 * dialog for the received response, skipping it when the listener holds no context.
 */
package com.torlarex.locker.util;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

class UpdateDialogTask implements Runnable {
	final UpdateResponseListener parent;
	final UpdateResponse response;

	UpdateDialogTask(UpdateResponseListener parent, UpdateResponse response) {
		super();
		this.parent = parent;
		this.response = response;
	}

	@Override
	public void run() {
		if (parent.context != null) {
			UmengUpdateAgent.showUpdateDialog(parent.context, response);
		}
	}
}
