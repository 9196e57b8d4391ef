package com.pritevik.storylocker.appdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.sun.net.httpserver.HttpServer;

import stubserver.WallpaperServer;

/** An APK downloads in the background, resumes after a pause and is tidied once installed. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
	final List<String> events = new CopyOnWriteArrayList<String>();
	Application app;
	ApkServer server;
	DetailOpenApp openApp = new DetailOpenApp();

	/** The lock screen's side of the bridge: knows one app, records what it is told. */
	class Access extends AppDownloadAccess {
		Access() {
			instance = this;
		}

		public void setAppState(int state, DetailOpenApp a) {
			events.add("state" + state);
		}

		public DetailOpenApp getApp(String packageName) {
			return packageName.equals(openApp.getPackageName()) ? openApp : null;
		}

		public void installApp(String text, Context context) {
			events.add("tip:" + text);
		}

		public void dismissKeyguard() {
		}

		public DetailOpenApp getAppInfo(String url) {
			return url.equals(openApp.getUrl()) ? openApp : null;
		}

		public void updateAppInfo(int state, DetailOpenApp a) {
			events.add("info" + state);
		}
	}

	static void clear(Class<?> c, String field) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		clear(AppDownloadMediator.class, "sInstance");
		clear(DownloadNotificationManager.class, "instance");
		clear(AppNotificationHelper.class, "sInstance");
		app = RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		server = new ApkServer();
		openApp.setUrl(server.url());
		openApp.setPackageName("com.example.app");
		openApp.setAppName("Example");
		new Access();
		DownloadService service = Robolectric.setupService(DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent()));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		clear(AppDownloadAccess.class, "instance");
	}

	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	static AppDownloadCallback recorder(final List<String> events) {
		return new AppDownloadCallback() {
			public void onWaiting(DetailOpenApp a) {
				events.add("waiting");
			}

			public void onStart(DetailOpenApp a) {
				events.add("start");
			}

			public void onProgress(DetailOpenApp a, int progress) {
			}

			public void onFinish(DetailOpenApp a) {
				events.add("finish");
			}

			public void onFail(DetailOpenApp a) {
				events.add("fail");
			}

			public void onPause(DetailOpenApp a) {
				events.add("pause");
			}

			public void onCancel(DetailOpenApp a) {
				events.add("cancel");
			}

			public void onSuccess(DetailOpenApp a) {
				events.add("installed");
			}
		};
	}

	@Test
	public void downloadsResumesAndTidiesUp() throws Exception {
		final AppDownloadMediator mediator = AppDownloadMediator.getInstance(app);
		mediator.addListener(recorder(events));
		final File temp = new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeTempName(server.url()));
		final File apk = new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(server.url()));

		// The lock screen's download verb (settings' AppDownloadHelper).
		mediator.cancelDownload(server.url());
		await(() -> temp.length() == server.apk.length / 2);
		mediator.pauseDownload(server.url());
		await(() -> events.contains("pause"));
		server.gate.countDown();
		mediator.resumeDownload(server.url());
		await(() -> events.contains("finish") && events.stream().anyMatch(e -> e.startsWith("tip:")));

		assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
		assertFalse(temp.exists());
		assertEquals("bytes=" + server.apk.length / 2 + "-", server.ranges.get(1));
		assertEquals("[state1, waiting, state2, start, state3, pause, state1, waiting, state2, start, state4, finish, "
				+ "tip:Example has downloaded. Open the notification to install it]", events.toString());

		// Once the package is added the app counts as installed and its APK goes.
		events.clear();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
		await(() -> events.contains("installed") && !apk.exists());
		assertTrue(events.contains("info7"));
	}

	/** The replacement server answers a resumed download with the rest of the file. */
	@Test
	public void resumesFromTheReplacementServer() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "apks");
		folder.mkdirs();
		Files.write(new File(folder, "app.apk").toPath(), server.apk);
		WallpaperServer files = WallpaperServer.start(folder, 0);
		openApp.setUrl(files.getBaseUrl().replace("lockimage/", "files/app.apk"));
		File temp = new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeTempName(openApp.getUrl()));
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), Arrays.copyOf(server.apk, 51200));
		AppDownloadMediator.getInstance(app).addListener(recorder(events));
		AppDownloadMediator.getInstance(app).cancelDownload(openApp.getUrl());
		await(() -> events.contains("finish"));
		files.stop();
		assertArrayEquals(server.apk, Files.readAllBytes(
				new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(openApp.getUrl())).toPath()));
	}

	/** A chunked answer announces no length; the whole file still counts as downloaded. */
	@Test
	public void finishesWithoutAContentLength() throws Exception {
		// length 0 makes the answer chunked
		HttpServer chunked = serveWholeApk(0);
		AppDownloadMediator.getInstance(app).addListener(recorder(events));
		AppDownloadMediator.getInstance(app).cancelDownload(openApp.getUrl());
		await(() -> events.contains("finish") || events.contains("fail"));
		chunked.stop(0);
		assertTrue(events.contains("finish"));
		assertArrayEquals(server.apk, Files.readAllBytes(
				new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(openApp.getUrl())).toPath()));
	}

	/** A server that ignores the range sends the whole file again, which replaces the part kept. */
	@Test
	public void resumesFromAServerWithoutRanges() throws Exception {
		HttpServer whole = serveWholeApk(server.apk.length);
		File temp = new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeTempName(openApp.getUrl()));
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), Arrays.copyOf(server.apk, 51200));
		AppDownloadMediator.getInstance(app).addListener(recorder(events));
		AppDownloadMediator.getInstance(app).cancelDownload(openApp.getUrl());
		await(() -> events.contains("finish") || events.contains("fail"));
		whole.stop(0);
		assertArrayEquals(server.apk, Files.readAllBytes(
				new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(openApp.getUrl())).toPath()));
	}

	/** Serves the whole APK with a plain 200, whatever range is asked, and points openApp at it. */
	private HttpServer serveWholeApk(long length) throws Exception {
		HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		whole.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, length);
			exchange.getResponseBody().write(server.apk);
			exchange.close();
		});
		whole.start();
		openApp.setUrl("http://127.0.0.1:" + whole.getAddress().getPort() + "/app.apk");
		return whole;
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The download notification as it shows now. */
	private View shown() {
		List<Notification> all = notifications();
		assertEquals(1, all.size());
		return all.get(0).contentView.apply(app, new FrameLayout(app));
	}

	private String shownText() {
		return ((TextView) shown().findViewById(com.torlarex.locker.R.id.wallpaper_update_notification_cnt)).getText().toString();
	}

	/** The notification follows the download, off Wi-Fi it pauses, a tap resumes it. */
	@Test
	public void notificationAndNetworkDriveTheDownload() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		DownloadNotificationManager.getInstance(app);
		final AppDownloadMediator mediator = AppDownloadMediator.getInstance(app);
		mediator.addListener(recorder(events));
		final File temp = new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeTempName(server.url()));

		mediator.cancelDownload(server.url());
		await(() -> temp.length() == server.apk.length / 2 && events.contains("start"));
		await(() -> notifications().size() == 1 && shownText().equals("Downloading"));

		network(ConnectivityManager.TYPE_MOBILE);
		await(() -> events.contains("pause"));
		await(() -> shownText().equals("Paused, tap to resume"));

		server.gate.countDown();
		shown().findViewById(com.torlarex.locker.R.id.update_notification_layout).performClick();
		await(() -> events.contains("finish"));
		await(() -> shownText().equals("Downloaded, tap to install"));
	}

	@Test
	public void fullStorageFailsWithATip() throws Exception {
		ShadowStatFs.reset();
		AppDownloadMediator mediator = AppDownloadMediator.getInstance(app);
		mediator.addListener(recorder(events));
		mediator.cancelDownload(server.url());
		await(() -> events.contains("fail") && events.contains("tip:Not enough storage space to download the app"));
		assertFalse(new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeTempName(server.url())).exists());
	}
}
