/*
 * Turns wallpaper schedules into one pending alarm. init, used once, stores the context and
 * listener and registers the receiver for the alarm action. scheduleAll walks every schedule
 * window and offers its start and end times; only a time earlier than the current target replaces
 * the alarm. When the broadcast arrives, notifyListener resets that target and calls the listener,
 * whose reload is expected to schedule again. Every alarm uses the same PendingIntent, so
 * AlarmManager keeps one alarm at a time.
 */
package com.pritevik.storylocker.carousel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;

import java.util.Calendar;

public class CarouselManager {
	private static CarouselManager instance = new CarouselManager();
	private Context mContext;
	private CarouselListener listener;
	private BroadcastReceiver receiver = new CarouselBussinessBroadcastReceiver();
	/**
	 * Lowered to the earliest time seen, so the alarm targets it; reset once the alarm fires.
	 */
	private long nextTriggerTime = Long.MAX_VALUE;
	private CarouselManager() {
		
	}
	
	public static CarouselManager getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call takes effect; later calls keep the original context and listener. From
	 * API 33 the receiver is registered as not exported, so only broadcasts aimed at this package
	 * reach it.
	 */
	public void init(Context context, CarouselListener listener) {
		if(mContext == null) {
			mContext = context;
			this.listener = listener;
			IntentFilter intent = new IntentFilter("com.pritevik.storylocker.carousel.CarouselBussinessBroadcastReceiver");
			if (Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(receiver, intent);
			}
		}
	}
	
	public boolean isEnable() {
		return mContext != null;
	}
	
	public void notifyListener() {
		if(isEnable()) {
			// The alarm has fired: the reload that follows sets the next one from scratch.
			nextTriggerTime = Long.MAX_VALUE;
			listener.onAlarm();
		}
	}
	
	private void scheduleWallpaper(Wallpaper wallpaper) {
		// A window still ahead offers both its start and end, one in progress offers its end, and
		// a window already past offers nothing.
		for(Wallpaper.ScheduleItem item : wallpaper.getScheduleItems()) {
			Wallpaper.ScheduleItem.TimeWindow window = new Wallpaper.ScheduleItem.TimeWindow(item.timeRange);
			
			long now = System.currentTimeMillis();
			if(window.isBeforeWindow(now, false)) {
				updateNextTrigger(window.getStartMillis());
				updateNextTrigger(window.getEndMillis());
			} else if(window.isInWindow(now, false)) {
				updateNextTrigger(window.getEndMillis());
			}
		}
	}
	
	private void updateNextTrigger(long time) {
		// Skipped when not initialised; a later time never moves the alarm, so the earliest
		// offered time stays the target.
		if(isEnable() && time < nextTriggerTime) {
			nextTriggerTime = time;
			setAlarm(time);
		}
	}
	
	private void setAlarm(long offsetMillis) {
		Intent intent = new Intent("com.pritevik.storylocker.carousel.CarouselBussinessBroadcastReceiver");
		intent.setPackage(mContext.getPackageName());
		// The same request code and intent each time give the same PendingIntent, so setting it
		// again replaces the earlier alarm.
		PendingIntent pendingIntent =
				PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		// The value is treated as milliseconds after today's local midnight, e.g. 30,600,000 gives
		// 08:30; the int cast overflows beyond about 24.8 days.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.MILLISECOND, (int) offsetMillis);
		
		AlarmManager alarmManager = 
				(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	
	public void scheduleAll(WallpaperList wallpaperList) {
		if (wallpaperList == null) {
			return;
		}
		for(Wallpaper wallpaper : wallpaperList) {
			scheduleWallpaper(wallpaper);
		}
	}
}
