/*
 * Passes carousel alarms to the wallpaper manager. It sets the list-changed flag and, only while
 * the screen is off, posts message 9 to the manager's handler.
 */
package com.torlarex.locker.keyguard;

import android.os.Message;

import com.pritevik.storylocker.carousel.CarouselListener;

class CarouselCallback implements CarouselListener {
    final KeyguardWallpaperManager mManager;

    CarouselCallback(KeyguardWallpaperManager manager) {
        mManager = manager;
    }

	@Override
	public void onAlarm() {
		mManager.mCarouselUpdated = true;
		if(KeyguardViewHostManager.getInstance().isScreenOn() == false) {
			Message msg = mManager.mHandler.obtainMessage(9);
            mManager.mHandler.sendMessage(msg);
		}
	}
	
}
