package com.pritevik.storylocker.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A server push is parsed per type on a background thread. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

	private static final String ITEM = "\"imgid\":\"7\",\"date\":\"20240102\",\"typeid\":\"3\",\"lan\":\"en\"";

	@Test
	public void parsesEachType() throws Exception {
		String json = "[{\"type\":1,\"info\":[\"11\",\"12\"]},"
				+ "{\"type\":2,\"st\":5,\"dl\":9,\"rw\":{\"cn\":\"\u4f60\u597d\",\"en\":\"Hello\"}},"
				+ "{\"type\":3,\"delete\":[{" + ITEM + "}]},"
				+ "{\"type\":4,\"update\":[{" + ITEM + ",\"title\":\"T\",\"content\":\"C\",\"linktext\":\"http://l\",\"resourcetext\":\"S\"}]},"
				+ "{\"type\":9}]";
		final BlockingQueue<Map<PushManager.PUSH_TYPE, Set<Object>>> result = new ArrayBlockingQueue<Map<PushManager.PUSH_TYPE, Set<Object>>>(1);
		PushManager.getInstance().parsePushInfoAsync(RuntimeEnvironment.getApplication(), json, new PushManager.PushCallback() {
			public void onResult(Map<PushManager.PUSH_TYPE, Set<Object>> map) {
				result.add(map);
			}
		});
		Map<PushManager.PUSH_TYPE, Set<Object>> map = result.poll(5, TimeUnit.SECONDS);
		assertEquals(4, map.size());
		PushDownloadInfo download = (PushDownloadInfo) map.get(PushManager.PUSH_TYPE.DOWNLOAD).iterator().next();
		assertEquals("[11, 12]", download.getWallpaperIds().toString());
		PushRecommendInfo recommend = (PushRecommendInfo) map.get(PushManager.PUSH_TYPE.RECOMMEND).iterator().next();
		assertEquals("Hello", recommend.getWord().getEnglishText());
		assertEquals("\u4f60\u597d", recommend.getWord().getChineseText());
		assertEquals(9, recommend.getDeadline());
		PushItem deleted = (PushItem) map.get(PushManager.PUSH_TYPE.DELETE).iterator().next();
		assertEquals("7", deleted.getImgId());
		PushDetailInfo update = (PushDetailInfo) map.get(PushManager.PUSH_TYPE.UPDATE).iterator().next();
		assertEquals("http://l", update.getDetailLink());
		assertEquals("S", update.getSource());
		assertTrue(!map.containsKey(PushManager.PUSH_TYPE.NONE));
	}
}
