package com.torlarex.locker.keyguard.haokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.util.StorageUtils;
import com.torlarex.locker.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper-update notification, its buttons and its progress. */
@RunWith(RobolectricTestRunner.class)
public class HaokanLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LockScreenRig rig;
	private HaokanLoader loader;

	@Before
	public void setUp() throws Exception {
		rig = new LockScreenRig(tmp.newFolder("images")).start();
		loader = HaokanLoader.getInstance(rig.app);
	}

	@After
	public void tearDown() throws Exception {
		new File(StorageUtils.getExternalPath(), "keyguard_test").delete();
		rig.stop();
	}

	private Notification notification() {
		return shadowOf(rig.app.getSystemService(NotificationManager.class)).getNotification(loader.notificationId);
	}

	private String text() {
		return ((TextView) notification().contentView.apply(rig.app, new FrameLayout(rig.app))
				.findViewById(R.id.wallpaper_update_notification_cnt)).getText().toString();
	}

	private void press(String action, int button) {
		rig.app.sendBroadcast(new Intent(action).setPackage(rig.app.getPackageName()).putExtra("button_id", button));
		LockScreenRig.idle();
	}

	@Test
	public void theOfferedUpdateDownloadsLaterPausesAndUpdateGoesOn() throws Exception {
		WallpaperDB db = WallpaperDB.getInstance(rig.app);
		loader.showDetentionNotification(rig.app);
		assertEquals(rig.app.getString(R.string.wallpaper_update_notification_content_offer), text());
		press(HaokanLoader.ACTION_DETENTION, 100);
		assertTrue(loader.isUpdating());
		assertNull(notification());
		press(HaokanLoader.ACTION_UPDATE, 101);
		assertEquals(rig.app.getString(R.string.wallpaper_update_notification_content_pause), text());
		rig.wifi(true);
		HaokanWallpaperDownloader.getInstance(rig.app).startDownloadTask();
		rig.awaitCycle(() -> rig.mine(db.queryAll()).size() == 3);
		assertEquals(3, rig.mine(db.queryNotDownloaded()).size());
		press(HaokanLoader.ACTION_UPDATE, 100);
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		assertEquals(0, rig.mine(db.queryNotDownloaded()).size());
	}

	@Test
	public void inTestModeTheNotificationShowsTheProgressAndGoesWhenDone() throws Exception {
		new File(StorageUtils.getExternalPath(), "keyguard_test").createNewFile();
		rig.wifi(true);
		loader.showDetentionNotification(rig.app);
		press(HaokanLoader.ACTION_DETENTION, 100);
		rig.awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		LockScreenRig.idle();
		assertEquals(3, loader.total);
		assertEquals(3, loader.progress);
		assertNull(notification());
		assertEquals(3, loader.mState);
	}
}
