package com.pritevik.storylocker.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.imageloader.StoreImageLoader;
import com.pritevik.storylocker.widget.GifView;
import com.pritevik.storylocker.widget.QuadetiaView;
import com.pritevik.storylocker.widget.StoryImageView;
import com.pritevik.storylocker.widget.VideoImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The adapter builds the page that fits each wallpaper type. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalAdapterTest {

	@Test
	public void onePagePerType() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		WallpaperList list = new WallpaperList();
		for (int type : new int[] {0, 1, 3, 5, 2}) {
			Wallpaper w = new Wallpaper();
			w.setImgKey("key" + type);
			w.setType(type);
			list.add(w);
		}
		File gif = new File(StoryConstants.getWallpaperCache() + "key1_gif");
		gif.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
		HorizontalAdapter adapter = new HorizontalAdapter(activity, list, new StoreImageLoader(activity));
		FrameLayout parent = new FrameLayout(activity);

		StoryImageView image = (StoryImageView) adapter.getView(0, null, parent);
		assertEquals(StoryImageView.class, image.getClass());
		assertEquals(list.get(0), image.getImageUrl());
		GifView gifView = (GifView) adapter.getView(1, null, parent);
		assertEquals(gif, new File(gifView.getGifPath()));
		assertNotNull(gifView.getDrawable());
		assertEquals(list.get(2), ((QuadetiaView) adapter.getView(2, null, parent)).getImageUrl());
		VideoImageView video = (VideoImageView) adapter.getView(3, null, parent);
		assertEquals(list.get(3), video.getImageUrl());
		// The guide page (type 2) is added by the lock screen's own adapter.
		assertNull(adapter.getView(4, null, parent));

		// A recycled page shows the wallpaper it is bound to next.
		assertEquals(list.get(0), ((StoryImageView) adapter.getView(0, video, parent)).getImageUrl());
	}
}
