package com.torlarex.locker.keyguard.haokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.store.StoreManager;
import com.torlarex.locker.data.KeyguardPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HaokanWallpaperDownloaderTest {
	private static final String RETRY = "com.gionee.navi.keyguard.haokan_wallpaper_retry";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LockScreenRig rig;
	private WallpaperDB db;

	@Before
	public void setUp() throws Exception {
		rig = new LockScreenRig(tmp.newFolder("images"));
		db = WallpaperDB.getInstance(rig.app);
	}

	@After
	public void tearDown() throws Exception {
		rig.stop();
	}

	private void assertAllStored() {
		assertEquals(0, rig.mine(db.queryNotDownloaded()).size());
		for (Wallpaper w : rig.mine(db.queryAll())) {
			assertTrue(w.getImgKey(), StoreManager.hasWallpaperCache(w.getImgKey()));
		}
	}

	@Test
	public void theLockScreenServiceDownloadsTheWallpapersAndFillsTheDatabase() throws Exception {
		rig.wifi(true);
		rig.start().awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertFalse(AppConfig.getUserId(rig.app).isEmpty());
		assertEquals(2, CategoryDatabase.getInstance(rig.app).getAllCategories().size());
		assertEquals(3, rig.mine(db.queryAll()).size());
		assertAllStored();
		assertNull(rig.alarm(RETRY));
	}

	@Test
	public void aPausedCycleKeepsTheListAndStartResumesTheImages() throws Exception {
		rig.start();
		rig.wifi(true);
		HaokanWallpaperDownloader downloader = HaokanWallpaperDownloader.getInstance(rig.app);
		downloader.pauseDownload();
		downloader.startDownloadTask();
		rig.awaitCycle(() -> rig.mine(db.queryAll()).size() == 3);
		assertEquals(3, rig.mine(db.queryNotDownloaded()).size());
		assertFalse(rig.wallpapers().isDownloadComplete());
		assertNull(rig.alarm(RETRY));
		downloader.startDownload();
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertAllStored();
	}

	@Test
	public void onMobileDataTheDownloadWaitsForADataAllowance() throws Exception {
		shadowOf(rig.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		rig.start();
		Thread.sleep(300);
		assertEquals(0, rig.mine(db.queryAll()).size());
		// the data guide's confirm button
		KeyguardPreferences.setLimitData(rig.app, 5);
		HaokanWallpaperDownloader.getInstance(rig.app).startDownload();
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertAllStored();
	}

	@Test
	public void aFailedCycleSetsTheRetryAlarmWhichDownloadsAgain() throws Exception {
		String good = System.getProperty("storylocker.server");
		System.setProperty("storylocker.server", rig.server.root() + "nothing/");
		rig.wifi(true);
		rig.start().awaitCycle(() -> rig.alarm(RETRY) != null);
		assertFalse(rig.wallpapers().isDownloadComplete());
		assertEquals(0, rig.mine(db.queryAll()).size());
		System.setProperty("storylocker.server", good);
		rig.fire(RETRY);
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertEquals(3, rig.mine(db.queryAll()).size());
		assertAllStored();
	}

	@Test
	public void theListIsFetchedOnceADayUnlessTheDownloadRestarts() throws Exception {
		rig.wifi(true);
		rig.start().awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		Files.copy(new File(rig.server.folder, "City/night.png").toPath(), new File(rig.server.folder, "City/dawn.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		HaokanWallpaperDownloader downloader = HaokanWallpaperDownloader.getInstance(rig.app);
		rig.wallpapers().setDownloadComplete(false);
		downloader.startDownload();
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertEquals(3, rig.mine(db.queryAll()).size());
		rig.wallpapers().setDownloadComplete(false);
		downloader.restartDownload();
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertEquals(4, rig.mine(db.queryAll()).size());
		assertAllStored();
	}
}
