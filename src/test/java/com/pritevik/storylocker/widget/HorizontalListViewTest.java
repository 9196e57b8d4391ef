package com.pritevik.storylocker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pritevik.storylocker.a.HorizontalAdapter;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.imageloader.StoreImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The looping pager follows a fling to the next page and snaps there. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {
	HorizontalListView list;
	WallpaperList wallpapers = new WallpaperList();
	List<String> ends = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		for (int i = 0; i < 3; i++) {
			Wallpaper w = new Wallpaper();
			w.setImgId(i + 1);
			w.setImgKey("key" + i);
			wallpapers.add(w);
		}
		list = new HorizontalListView(activity);
		list.setCanLoop(true);
		list.setAdapter(new HorizontalAdapter(activity, wallpapers, new StoreImageLoader(activity)));
		list.setTouchlListener(new HorizontalListView.ScrollListener() {
			public void onScrollStart(int scrollPosition, int type) {
			}

			public void onScroll(int scrollPosition, int type) {
			}

			public void onScrollEnd(int endPosition, int startPosition) {
				ends.add(startPosition + "->" + endPosition);
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes from fromX to toX in four quick moves, then lets the snap run out. */
	private void fling(int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 200, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void flingSnapsToNextPage() {
		int width = list.getWidth();
		assertSame(wallpapers.get(0), ((StoryImageView) list.getCurrentView()).getImageUrl());
		fling(width - 20, width - 120);
		assertEquals(1, list.getCurrentPosition());
		assertEquals(width, list.getScrollX());
		assertSame(wallpapers.get(1), ((StoryImageView) list.getCurrentView()).getImageUrl());
		assertEquals("[0->1]", ends.toString());
		// Pages 0 and 2 stay bound on either side.
		assertEquals(3, list.getChildCount());
		assertEquals(0, list.getPositionOfChild(0));
	}

	@Test
	public void loopsOnlyWhenAllowed() {
		int width = list.getWidth();
		fling(20, 120);
		assertEquals(2, list.getCurrentPosition());
		assertEquals(2 * width, list.getScrollX());
		assertSame(wallpapers.get(2), ((StoryImageView) list.getCurrentView()).getImageUrl());

		list.setCanLoop(false);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		fling(20, 120);
		assertEquals(0, list.getCurrentPosition());
		assertEquals(0, list.getScrollX());
	}
}
