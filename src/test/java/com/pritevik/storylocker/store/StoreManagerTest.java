package com.pritevik.storylocker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallpaper files are stored, unpacked, loaded and cleared by key. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {
	Context context = RuntimeEnvironment.getApplication();

	private static ByteArrayInputStream zip(String... namesAndData) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		for (int i = 0; i < namesAndData.length; i += 2) {
			zip.putNextEntry(new ZipEntry(namesAndData[i]));
			zip.write(namesAndData[i + 1].getBytes("UTF-8"));
		}
		zip.close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static Wallpaper wallpaper(String key, int type) {
		Wallpaper w = new Wallpaper();
		w.setImgKey(key);
		w.setType(type);
		return w;
	}

	@Test
	public void storesLoadsAndClears() throws Exception {
		String key = "http://h/a b?.jpg";
		assertTrue(StoreManager.saveWallpaper(key, Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888)));
		assertTrue(StoreManager.hasWallpaperCache(key));
		assertEquals(30, StoreManager.loadBitmap(context, key, null).getWidth());
		assertTrue(StoreManager.putCachedBitmap(key, null));
		assertNotNull(StoreManager.loadThumbnail(context, key, null));

		assertTrue(StoreManager.unzipVideoToLocal(context, "vid", zip("background.png", "x", "video.mp4", "mp4")));
		Wallpaper video = wallpaper("vid", 5);
		assertTrue(StoreManager.getVideoPath(video).endsWith("video.mp4"));
		assertTrue(StoreManager.unzipGifToLocal("gif", zip("wallpaper.gif", "GIF89a")));
		assertTrue(StoreManager.hasWallpaperGifCache("gif"));

		StoreManager.saveWallpaper("old", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		WallpaperList kept = new WallpaperList();
		kept.add(wallpaper(key, 0));
		kept.add(video);
		new StoreManager().deleteWallpapers(kept);
		assertFalse(StoreManager.hasWallpaperCache("old"));
		assertFalse(StoreManager.hasWallpaperGifCache("gif"));
		assertTrue(StoreManager.hasWallpaperCache(key));
		assertTrue(StoreManager.getVideoPath(video).endsWith("video.mp4"));
	}

	@Test
	public void zipEntriesStayInTheirFolder() throws Exception {
		assertFalse(StoreManager.unzipVideoToLocal(context, "evil", zip("../escaped", "x")));
		assertFalse(new File(StoryConstants.getWallpaperCache(), "escaped").exists());
	}
}
