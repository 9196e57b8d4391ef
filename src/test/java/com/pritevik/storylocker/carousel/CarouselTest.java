package com.pritevik.storylocker.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.prefs.AppPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The carousel's choice of the next wallpaper, and its alarm at schedule edges. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {
	Context context = RuntimeEnvironment.getApplication();

	/** Minutes since local midnight now. */
	static int nowMinute() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	static String window(int fromMinute, int toMinute) {
		return String.format("%02d:%02d-%02d:%02d", fromMinute / 60, fromMinute % 60, toMinute / 60, toMinute % 60);
	}

	static Wallpaper wallpaper(int id, int type, boolean free, String window, int shows) {
		Wallpaper w = new Wallpaper();
		w.setImgId(id);
		w.setImgKey("k" + id);
		w.setType(type);
		w.setFree(free);
		w.setDefaultValue(1);
		if (window != null) {
			Wallpaper.ScheduleItem item = new Wallpaper.ScheduleItem();
			item.timeRange = window;
			item.value = shows;
			item.maxCount = shows;
			w.addSchedule(item);
		}
		return w;
	}

	@Test
	public void nextWallpaperFollowsSchedulesThenRatio() {
		int now = nowMinute();
		AppPreferences.setShowRate(context, "1:2:7");
		WallpaperList list = new WallpaperList();
		list.add(wallpaper(1, 3, false, null, 0));
		list.add(wallpaper(2, 1, false, null, 0));
		list.add(wallpaper(3, 0, true, null, 0));
		list.add(wallpaper(4, 0, true, null, 0));
		list.add(wallpaper(5, 0, false, null, 0));
		list.add(wallpaper(6, 0, false, null, 0));
		Wallpaper scheduled = wallpaper(7, 0, false, window(Math.max(0, now - 1), Math.min(1439, now + 60)), 2);
		list.add(scheduled);
		CarouselController controller = CarouselController.getInstance();
		controller.load(context);
		controller.update(list);

		// A scheduled wallpaper inside its window comes first, as often as the schedule says.
		Wallpaper current = list.get(0);
		for (int i = 0; i < 2; i++) {
			current = controller.getNextWallpaper(current);
			assertSame(scheduled, current);
		}
		// Then the types take turns by the ratio: each round of ten gives 1 local, 2 praised, 7 net.
		Map<Wallpaper.WallpaperType, Integer> counts = new HashMap<Wallpaper.WallpaperType, Integer>();
		for (int i = 0; i < 100; i++) {
			Wallpaper next = controller.getNextWallpaper(current);
			assertTrue(next != current);
			Integer c = counts.get(next.getWallpaperType());
			counts.put(next.getWallpaperType(), c == null ? 1 : c + 1);
			current = next;
		}
		assertEquals(10, (int) counts.get(Wallpaper.WallpaperType.LOCAL));
		assertEquals(20, (int) counts.get(Wallpaper.WallpaperType.PRAISE));
		assertEquals(70, (int) counts.get(Wallpaper.WallpaperType.NET));
	}

	@Test
	public void scheduledWallpapersOutsideTheirWindowsGiveNoNextOne() {
		int now = nowMinute();
		int from = now < 720 ? now + 60 : now - 120;
		CarouselMainSet set = new CarouselMainSet();
		WallpaperList list = new WallpaperList();
		for (int id = 1; id <= 2; id++) {
			Wallpaper w = wallpaper(id, 0, false, window(from, from + 60), 1);
			w.setDefaultValue(0);
			list.add(w);
			set.add(w);
		}

		// Neither is due now, so there is no next wallpaper (and no crash).
		assertNull(set.pickRandom(list.get(0)));
	}

	@Test
	public void seriesRemovedAndSentAgainIsShownAgain() {
		CarouselMainSet set = new CarouselMainSet();
		Wallpaper single = wallpaper(1, 0, false, null, 0);
		Wallpaper series = wallpaper(2, 0, false, null, 0);
		series.setGroupId(9);
		series.setCount(1);
		set.add(single);
		set.add(series);
		set.remove(series);
		set.add(series);

		assertSame(series, set.pickRandom(single));
	}

	@Test
	public void alarmAtWindowEdgesIsSetAgainAfterItFires() throws Exception {
		final int[] alarms = new int[1];
		CarouselManager manager = CarouselManager.getInstance();
		manager.init(context, new CarouselListener() {
			public void onAlarm() {
				alarms[0]++;
			}
		});
		int now = nowMinute();
		WallpaperList list = new WallpaperList();
		list.add(wallpaper(1, 0, false, window(now + 60, now + 120), 1));
		manager.scheduleAll(list);
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarmManager.getNextScheduledAlarm();
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		assertEquals(now + 60, (alarm.getTriggerAtMs() - midnight.getTimeInMillis()) / 60000);

		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms[0]);

		// The reload after the alarm schedules the next edge, even a later one.
		list.get(0).getScheduleItems().get(0).timeRange = window(now + 180, now + 240);
		manager.scheduleAll(list);
		assertEquals(now + 180, (alarmManager.getNextScheduledAlarm().getTriggerAtMs() - midnight.getTimeInMillis()) / 60000);
	}
}
