package com.torlarex.locker.keyguard.haokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.store.StoreManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alarms, and the repair of missing cache files that the download alarm runs. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAlarmManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LockScreenRig rig;
	private WallpaperDB db;

	@Before
	public void setUp() throws Exception {
		rig = new LockScreenRig(tmp.newFolder("images"));
		db = WallpaperDB.getInstance(rig.app);
		rig.wifi(true);
	}

	@After
	public void tearDown() throws Exception {
		rig.stop();
	}

	private Wallpaper first() {
		return rig.mine(db.queryAll()).get(0);
	}

	@Test
	public void theLockScreenSetsTheAlarmsAndThePraiseAlarmSyncsTheCounts() throws Exception {
		rig.start().awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		long praiseAt = rig.alarmTime(TimeControlManager.ACTION_PRAISE);
		assertTrue(praiseAt > System.currentTimeMillis());
		assertNotNull(rig.alarm(TimeControlManager.ACTION_DOWNLOAD));
		assertNotNull(rig.alarm(TimeControlManager.ACTION_LOG_UPLOAD));
		// a thumb-up, as the caption's ThumbUpListener hands it on
		ImageStat stat = first().getCaption().getImageStat();
		stat.setClickCount(1);
		WallpaperDataManager.getInstance(rig.app).fetchWallpapers(stat);
		LockScreenRig.await(() -> first().getPraiseCount() == 1);
		rig.fire(TimeControlManager.ACTION_PRAISE);
		LockScreenRig.await(() -> first().getPraiseTotal() == 1);
		assertEquals(praiseAt, rig.alarmTime(TimeControlManager.ACTION_PRAISE));
	}

	@Test
	public void theDownloadAlarmRepairsMissingCacheFiles() throws Exception {
		AppPreferences.setDownloadInAdvance(rig.app, 1);
		rig.start().awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		String image = rig.server.root() + "files/City/night.png";
		assertEquals(6, rig.mine(db.queryAll()).size());
		assertTrue(new File(StoryConstants.getWallpaperCache(), StoreManager.getCacheFileName(image)).delete());
		assertTrue(new File(StoryConstants.getCategoryCache(), StoreManager.getCacheFileName(image)).delete());
		rig.fire(TimeControlManager.ACTION_DOWNLOAD);
		LockScreenRig.await(() -> StoreManager.hasWallpaperCache(image) && StoreManager.hasCategoryCache(image));
		assertNotNull(rig.alarm(TimeControlManager.ACTION_DOWNLOAD));
	}

	@Test
	public void theRepairGoesOnPastACategoryWithoutImages() throws Exception {
		assertTrue(new File(rig.server.folder, "Art").mkdir()); // listed first, with no picture
		AppPreferences.setDownloadInAdvance(rig.app, 1);
		rig.start().awaitCycle(() -> rig.wallpapers().isDownloadComplete());
		String image = rig.server.root() + "files/City/night.png";
		assertTrue(new File(StoryConstants.getCategoryCache(), StoreManager.getCacheFileName(image)).delete());
		rig.fire(TimeControlManager.ACTION_DOWNLOAD);
		LockScreenRig.await(() -> StoreManager.hasCategoryCache(image));
	}
}
