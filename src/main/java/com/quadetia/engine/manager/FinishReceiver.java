/*
 * Ends a play_game session. When the finish broadcast arrives, it shows the manager's host again,
 * clears gameActive and unregisters itself, so each launch's receiver fires once.
 */
package com.quadetia.engine.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
	private EngineManager engine;

	FinishReceiver(EngineManager engine) {
		this.engine = engine;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		engine.screenHost.show();
		engine.gameActive = false;

		try {
			engine.appContext.unregisterReceiver(this);
		} catch (Exception e) {

		}
	}
}
