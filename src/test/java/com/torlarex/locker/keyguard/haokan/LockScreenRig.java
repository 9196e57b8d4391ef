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
import com.pritevik.storylocker.network.TestServer;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.KeyguardWallpaperManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

	LockScreenRig(File folder) throws Exception {
		clearSingletons();
		emptyDatabases();
		server = new TestServer(folder);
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

	KeyguardWallpaperManager wallpapers() {
		return KeyguardViewHostManager.getInstance().getWallpaperManager();
	}

	/** Waits until a download cycle has reached what it should leave and is over. */
	void awaitCycle(BooleanSupplier left) throws InterruptedException {
		await(() -> left.getAsBoolean() && !wallpapers().isDownloading());
		Thread.sleep(100);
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
		clearSingletons();
		emptyDatabases();
	}

	/** The process-wide singletons keep a test's application and state (a pending new-wallpaper pulse): none outlives a test. */
	private static void clearSingletons() throws ReflectiveOperationException {
		for (Class<?> c : new Class<?>[] {HaokanWallpaperDownloader.class, HaokanLoader.class, WallpaperAlarmManager.class,
				TimeControlManager.class, WallpaperDataManager.class, KeyguardUiController.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** The databases are shared by all tests: each of these starts and ends on empty ones. */
	private void emptyDatabases() {
		SQLiteDatabase db = StoryLockerOpenHelper.getInstance(app).getWritableDatabase();
		for (String table : new String[] {"wallpaper_info", "wallpaper_operation", "wallpaper_property", "wallpaper_exposure", "festival"}) {
			db.delete(table, null, null);
		}
		CategoryDatabase.getInstance(app).deleteAll();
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
