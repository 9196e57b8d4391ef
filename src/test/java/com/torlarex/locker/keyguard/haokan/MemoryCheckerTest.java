package com.torlarex.locker.keyguard.haokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.widget.TextView;

import com.pritevik.storylocker.database.WallpaperDB;
import com.torlarex.locker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Low storage found by the download is told on the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LockScreenRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new LockScreenRig(tmp.newFolder("images"));
	}

	@After
	public void tearDown() throws Exception {
		rig.stop();
	}

	@Test
	public void lowStorageSeenByTheDownloadIsToldAtScreenOnUntilFreed() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		MemoryChecker.memoryLow = false;
		rig.wifi(true);
		rig.start().awaitCycle(() -> rig.mine(WallpaperDB.getInstance(rig.app).queryAll()).size() == 3);
		// what the lock service runs at screen-on
		MemoryChecker.showMemoryWarnings();
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals(rig.app.getString(R.string.not_enough_memory_files_toast), text.getText().toString());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowToast.reset();
		MemoryChecker.showMemoryWarnings();
		assertFalse(MemoryChecker.memoryLow);
		assertNull(ShadowToast.getLatestToast());
	}
}
