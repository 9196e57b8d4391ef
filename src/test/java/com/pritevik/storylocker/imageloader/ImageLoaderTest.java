package com.pritevik.storylocker.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.pritevik.storylocker.a.HorizontalAdapter;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.widget.HorizontalListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The current page gets its full image, its neighbours their thumbnails (a video page its background picture). */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	StoreImageLoader loader;

	private Bitmap await(String key) throws InterruptedException {
		for (int i = 0; i < 100 && loader.getBitmap(key) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return loader.getBitmap(key);
	}

	@Test
	public void loadsCurrentAndNeighbours() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		WallpaperList wallpapers = new WallpaperList();
		for (int i = 0; i < 4; i++) {
			Wallpaper w = new Wallpaper();
			w.setImgKey("http://h/w" + i + ".jpg");
			wallpapers.add(w);
			if (i < 3) {
				StoreManager.saveWallpaper(w.getImgKey(), Bitmap.createBitmap(40 + i, 60, Bitmap.Config.ARGB_8888));
				StoreManager.putCachedBitmap(w.getImgKey(), null);
			}
		}
		// The last one is a video: its page shows the background picture of its archive.
		wallpapers.get(3).setType(5);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("background.png"));
		Bitmap.createBitmap(43, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.putNextEntry(new ZipEntry("video.mp4"));
		out.close();
		StoreManager.unzipVideoToLocal(activity, "http://h/w3.jpg", new ByteArrayInputStream(zip.toByteArray()));
		loader = new StoreImageLoader(activity);
		HorizontalListView list = new HorizontalListView(activity);
		list.setCanLoop(true);
		list.setAdapter(new HorizontalAdapter(activity, wallpapers, loader));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap current = await("http://h/w0.jpg");
		assertNotNull(current);
		assertEquals(40, current.getWidth());
		assertNotNull(await("http://h/w1.jpg_thumbnail"));
		assertNotNull(await("http://h/w3.jpg_thumbnail"));
		assertNull(loader.getBitmap("http://h/w1.jpg"));
		assertNull(loader.getBitmap("http://h/w2.jpg_thumbnail"));
		assertEquals(current, ((BitmapDrawable) list.getCurrentView().getBackground()).getBitmap());

		// On the next page the old full image leaves the cache.
		list.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		loader.setEnabled(false);
		assertEquals(41, await("http://h/w1.jpg").getWidth());
		assertNotNull(await("http://h/w2.jpg_thumbnail"));
		assertNull(loader.getBitmap("http://h/w0.jpg"));
	}
}
