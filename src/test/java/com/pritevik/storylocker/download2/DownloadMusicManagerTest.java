package com.pritevik.storylocker.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.network.TestServer;
import com.pritevik.storylocker.util.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadMusicManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(tmp.newFolder("images"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadsTheWallpaperMusicIntoTheMusicCache() throws Exception {
		MusicItem item = new MusicItem();
		item.setMusicId("1");
		item.setName("forest");
		item.setUrl(server.root() + "files/Nature/forest.mp3");
		DownloadMusicManager.getInstance().download(RuntimeEnvironment.getApplication(), item);
		byte[] expected = Files.readAllBytes(new File(server.folder, "Nature/forest.mp3").toPath());
		File dir = new File(StoryConstants.getMusicCache());
		for (int i = 0; i < 100 && !(dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() == expected.length); i++) {
			Thread.sleep(50);
		}
		// named by the MD5 of the music name (computed once the download thread is done with MD5Util)
		assertArrayEquals(expected, Files.readAllBytes(new File(dir, MD5Util.getMD5String("forest")).toPath()));
	}

	@Test
	public void aFailedDownloadCanBeAskedForAgain() throws Exception {
		MusicItem item = new MusicItem();
		item.setMusicId("2");
		item.setName("river");
		item.setUrl(server.root() + "files/Nature/river.mp3");
		DownloadMusicManager.getInstance().download(RuntimeEnvironment.getApplication(), item);
		// tasks run one after another, so this runs once the failed download has ended
		CountDownLatch ended = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
		assertTrue(ended.await(10, TimeUnit.SECONDS));

		byte[] expected = {'I', 'D', '3', 4, 5, 6};
		Files.write(new File(server.folder, "Nature/river.mp3").toPath(), expected);
		DownloadMusicManager.getInstance().download(RuntimeEnvironment.getApplication(), item);
		File file = new File(StoryConstants.getMusicCache(), MD5Util.getMD5String("river"));
		for (int i = 0; i < 100 && file.length() != expected.length; i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
	}
}
