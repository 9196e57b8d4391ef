package com.pritevik.storylocker.network.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.TestServer;
import com.pritevik.storylocker.prefs.AppPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private TestServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new TestServer(tmp.newFolder("images"));
		// Robolectric's network is mobile data: allow 1 MB of it.
		AppPreferences.setLimitData(context, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loadsTheImageBytesAndBitmap() throws Exception {
		byte[] bytes = ImageLoader.getInstance().loadBytes(context, server.root() + "files/Nature/lake.png");
		assertArrayEquals(Files.readAllBytes(new File(server.folder, "Nature/lake.png").toPath()), bytes);
		assertEquals(24, ImageLoader.getInstance().loadBitmap(context, server.root() + "files/City/night.png").getHeight());
	}

	@Test
	public void aMissingImageIsANetworkError() {
		try {
			ImageLoader.getInstance().loadBytes(context, server.root() + "files/Nature/none.png");
			fail();
		} catch (NetException e) {
			assertEquals(1, e.getCode());
		}
	}
}
