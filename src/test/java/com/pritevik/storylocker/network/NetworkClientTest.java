package com.pritevik.storylocker.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.pritevik.storylocker.entity.CategoryList;
import com.pritevik.storylocker.entity.ContentDetail;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.ReplaceUrl;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.service.LogUploadPostService;
import com.pritevik.storylocker.network.service.UploadQuadetiaLogPostService;
import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.prefs.AppPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private TestServer server;
	private Context context;
	private NetworkClient client;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(tmp.newFolder("images"));
		context = RuntimeEnvironment.getApplication();
		client = NetworkClient.getInstance(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fetchesTheCategoryList() throws Exception {
		CategoryList list = client.getCategoryList();
		assertEquals(2, list.size());
		assertEquals("City", list.get(0).getTypeName());
		assertEquals(2, list.get(1).getTypeId());
		assertEquals(server.root() + "files/Nature/forest.png", list.get(1).getDescription());
		assertTrue(list.getDateVersion() > 0);
	}

	@Test
	public void fetchesTheWallpaperListOfTheAskedDaysAndCategoriesWithTheServerConfig() throws Exception {
		Files.write(new File(server.folder, "conf.json").toPath(), "{\"ddn\":2,\"pgt\":\"03:30\"}".getBytes("UTF-8"));
		WallpaperList list = client.getWallpaperList(Arrays.asList(2), "20250101", "20250102", "20250110");
		assertEquals(6, list.size());
		Wallpaper forest = list.get(0);
		assertEquals("20250101", forest.getId());
		assertEquals(2, forest.getStoryItem().getTypeId());
		assertEquals(server.root() + "files/Nature/forest.png", forest.getImgUrl());
		assertEquals(server.root() + "files/Nature/forest.mp3", forest.getCaptionInfo().getUrl());
		assertEquals("20250110", list.get(5).getId());
		assertEquals(2, AppPreferences.getDownloadInAdvance(context));
		assertEquals("03:30", AppPreferences.getPraiseWallpaperGetTime(context));
	}

	@Test
	public void registersTheDevice() throws Exception {
		String first = client.requestUserId(AppConfig.getDeviceInfo(context));
		String second = client.requestUserId(AppConfig.getDeviceInfo(context));
		assertFalse(first.isEmpty());
		assertFalse(first.equals(second));
	}

	@Test
	public void praiseSyncReturnsTheTotalsOfAllUsers() throws Exception {
		client.getListItems("{\"data\":{\"ui\":\"a\",\"imgs\":[{\"i\":7,\"c\":1}]}}");
		List<ImageStat> stats = client.getListItems("{\"data\":{\"ui\":\"b\",\"imgs\":[{\"i\":7,\"c\":1},{\"i\":8,\"c\":0}]}}");
		assertEquals(2, stats.size());
		assertEquals(7, stats.get(0).getImgId());
		assertEquals(2, stats.get(0).getShareCount());
		assertEquals(0, stats.get(1).getShareCount());
	}

	@Test
	public void detailOfALinkForSharing() throws Exception {
		ContentDetail detail = client.getDetail(server.root() + "detail/Nature/lake.png");
		assertEquals("lake", detail.getTitle());
		assertEquals(server.root() + "files/Nature/lake.png", detail.getIconUrl());
	}

	@Test
	public void swapsADownloadLinkTheServerHolds() throws Exception {
		Files.write(new File(server.folder, "game.apk").toPath(), new byte[] {'P', 'K'});
		ReplaceUrl swapped = client.getReplaceUrl("http://apps.example/dl/game.apk?from=x");
		assertEquals(1, swapped.getStatus());
		assertEquals(server.root() + "files/game.apk", swapped.getUrl());
		assertEquals(0, client.getReplaceUrl("http://apps.example/dl/other.apk").getStatus());
	}

	@Test
	public void uploadsLogFiles() throws Exception {
		File log = tmp.newFile("log.json");
		Files.write(log.toPath(), "{\"events\":[1,2]}".getBytes("UTF-8"));
		assertTrue((Boolean) new LogUploadPostService(context).postFile(log));
		assertTrue((Boolean) new UploadQuadetiaLogPostService(context).postJson("{\"log\":\"x\"}"));
	}

	@Test
	public void aLogFileArrivesAsWritten() throws Exception {
		File log = tmp.newFile("log.json");
		Files.write(log.toPath(), "{\"events\":[\"\u5929\u6c14\"]}".getBytes("UTF-8"));
		assertTrue((Boolean) new LogUploadPostService(context).postFile(log));
		Field logs = WallpaperServer.class.getDeclaredField("logs");
		logs.setAccessible(true);
		assertTrue(logs.get(server.server).toString().endsWith(" {\"events\":[\"\u5929\u6c14\"]}]"));
	}

	@Test
	public void aNon200AnswerIsANetworkError() {
		System.setProperty("storylocker.server", server.root() + "nothing/");
		try {
			client.getCategoryList();
			fail();
		} catch (NetException e) {
			assertEquals(1, e.getCode());
		}
	}

	@Test
	public void anAnswerThatIsNoJsonIsAParseError() throws Exception {
		Files.write(new File(server.folder, "getTypes.do").toPath(), "<html>".getBytes("UTF-8"));
		Files.write(new File(server.folder, "getReplacedUrl.do").toPath(), "<html>".getBytes("UTF-8"));
		System.setProperty("storylocker.server", server.root() + "files/");
		try {
			client.getCategoryList();
			fail();
		} catch (NetException e) {
			assertEquals(3, e.getCode());
		}
		// the replaced-url call falls back to loading nothing new
		assertEquals(0, client.getReplaceUrl("http://apps.example/a.apk").getStatus());
	}
}
