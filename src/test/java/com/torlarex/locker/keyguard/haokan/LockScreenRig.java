package com.torlarex.locker.keyguard.haokan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pritevik.storylocker.appdownload.DownloadService;
import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.StoryLockerOpenHelper;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.TestServer;
import com.pritevik.storylocker.network.threadpool.TaskThreadPool;
import com.pritevik.storylocker.network.threadpool.ThreadPoolHolder;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.KeyguardWallpaperManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helper: the replacement server on a free loopback port and the lock-screen service as the program starts it. */
final class LockScreenRig {
	final Application app = RuntimeEnvironment.getApplication();
	final TestServer server;
	private final Map<Field, Object> saved = new HashMap<>();
	private final List<StoryItem> categories;

	LockScreenRig(File folder) throws Exception {
		clearSingletons();
		server = new TestServer(folder);
		categories = CategoryDatabase.getInstance(app).getAllCategories();
		dropMine();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
	}

	void wifi(boolean on) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Builds the lock screen as HKWallpaperKeyguardService.onCreate does; on Wi-Fi it starts a download cycle. */
	LockScreenRig start() {
		KeyguardHostManager.getInstance(app);
		idle();
		return this;
	}

	/** This test's server's wallpapers among those stored: the database is shared by all tests. */
	List<Wallpaper> mine(List<Wallpaper> all) {
		List<Wallpaper> mine = new ArrayList<>();
		for (Wallpaper w : all) {
			if (w.getImgKey() != null && w.getImgKey().startsWith(server.root())) {
				mine.add(w);
			}
		}
		return mine;
	}

	/** All tests share the database: these leave it as they found it (an earlier test may have had the same port). */
	private void dropMine() {
		SQLiteDatabase db = StoryLockerOpenHelper.getInstance(app).getWritableDatabase();
		String[] mine = {server.root() + "%"};
		db.delete("wallpaper_info", "img_id in (select img_id from wallpaper_property where img_url like ?)", mine);
		db.delete("wallpaper_property", "img_url like ?", mine);
	}

	KeyguardWallpaperManager wallpapers() {
		return KeyguardViewHostManager.getInstance().getWallpaperManager();
	}

	/** Waits until a download cycle has reached what it should leave and the pool's work (praise sync too) is over. */
	void awaitCycle(BooleanSupplier left) {
		await(() -> left.getAsBoolean() && !wallpapers().isDownloading() && pool().isEmpty());
	}

	private static Vector<?> pool() {
		try {
			Field tasks = TaskThreadPool.class.getDeclaredField("tasks");
			tasks.setAccessible(true);
			return (Vector<?>) tasks.get(ThreadPoolHolder.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private ScheduledAlarm scheduled(String action) {
		for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	PendingIntent alarm(String action) {
		ScheduledAlarm alarm = scheduled(action);
		return alarm == null ? null : alarm.operation;
	}

	long alarmTime(String action) {
		return scheduled(action).getTriggerAtMs();
	}

	void fire(String action) throws Exception {
		alarm(action).send();
		idle();
	}

	void stop() throws ReflectiveOperationException {
		KeyguardHostManager.release();
		server.stop();
		dropMine();
		CategoryDatabase.getInstance(app).replaceAll(categories);
		for (Map.Entry<Field, Object> e : saved.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	/**
	 * The process-wide singletons keep a test's application and state: these tests run on their own and then give the
	 * others theirs back.
	 */
	private void clearSingletons() throws ReflectiveOperationException {
		for (Class<?> c : new Class<?>[] {HaokanWallpaperDownloader.class, HaokanLoader.class, WallpaperAlarmManager.class,
				TimeControlManager.class, WallpaperDataManager.class, KeyguardUiController.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					saved.put(f, f.get(null));
					f.set(null, null);
				}
			}
		}
	}

	static void idle() {
		// a bounded number of tasks: the lock screen's endless animations keep posting frames
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 300 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
	}

	static void await(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
