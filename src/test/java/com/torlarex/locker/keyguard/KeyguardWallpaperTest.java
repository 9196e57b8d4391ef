package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.settings.DetailActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The list, swipe between wallpapers, the caption's link, save, remove, fixed wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeyguardWallpaperTest {
    private final Application app = LockScreen.app();
    private final KeyguardUiController ui = KeyguardUiController.getInstance();
    private View host;

    @Before
    public void setUp() throws Exception {
        LockScreen.storeWallpapers(DateUtils.formatCompactToday(), 3);
        TestHost.start().onScreenTurnedOff();
        TestHost.waitForLoad();
        host = LockScreen.layOut(KeyguardViewHostManager.getInstance().getHostView());
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private KeyguardWallpaperManager wallpapers() {
        return KeyguardViewHostManager.getInstance().getWallpaperManager();
    }

    private String title() {
        return ((TextView) ui.getCaptionsView().findViewById(R.id.haokan_captions_title)).getText().toString();
    }

    @Test
    public void listShowsTheStoredWallpapersWithTheirCaption() {
        assertEquals(3, ui.getListView().getAdapter().getCount());
        assertEquals(ui.getCurrentWallpaper().getImgName(), title());
    }

    @Test
    public void swipeShowsTheNextWallpaperAndItsCaption() {
        Wallpaper first = ui.getCurrentWallpaper();
        LockScreen.drag(host, 900, 900, 100, 905);
        LockScreen.frames(host);
        assertNotEquals(first.getImgId(), ui.getCurrentWallpaper().getImgId());
        assertEquals(ui.getCurrentWallpaper().getImgName(), title());
    }

    @Test
    public void captionLinkOpensTheDetailPage() {
        ui.getCurrentWallpaper().getCaption().setUrl("http://127.0.0.1/detail");
        ui.getCaptionsView().setCaption(ui.getCurrentWallpaper().getCaption());
        View link = ui.getCaptionsView().findViewById(R.id.link_tv);
        long t = SystemClock.uptimeMillis();
        // pressed, then the finger leaves the link before it lifts: nothing opens
        link.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, -400, 0));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        }
        link.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1/detail", detail.getStringExtra("link"));
    }

    @Test
    public void appLinkOpensTheAppPageInTheDetailPage() {
        Caption caption = ui.getCurrentWallpaper().getCaption();
        caption.setUrl("http://127.0.0.1/detail");
        DetailOpenApp openApp = new DetailOpenApp();
        openApp.setUrl("http://127.0.0.1/app");
        openApp.setOpenType("1");
        caption.setOpenApp(openApp);
        caption.setLinkMode(2);
        ui.getCaptionsView().setCaption(caption);
        View link = ui.getCaptionsView().findViewById(R.id.link_tv);
        long t = SystemClock.uptimeMillis();
        link.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("http://127.0.0.1/app", shadowOf(app).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void savedWallpaperAppearsInTheGallery() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Wallpaper current = ui.getCurrentWallpaper();
        wallpapers().saveWallpaper(current);
        TestHost.waitForLoad();
        File[] saved = new File(StoreHelper.lockerDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_" + current.getImgId() + ".png"));
    }

    @Test
    public void removedWallpaperLeavesTheCarousel() throws Exception {
        Wallpaper removed = ui.getCurrentWallpaper();
        wallpapers().downloadWallpaper(removed);
        TestHost.waitForLoad();
        assertEquals(2, ui.getListView().getAdapter().getCount());
        for (Wallpaper left : WallpaperDB.getInstance(app).queryFavoriteTodayWallpapers()) {
            assertNotEquals(removed.getImgId(), left.getImgId());
        }
    }

    @Test
    public void removingEveryWallpaperEmptiesTheCarousel() throws Exception {
        for (int left = 2; left >= 0; left--) {
            wallpapers().downloadWallpaper(ui.getCurrentWallpaper());
            TestHost.waitForLoad();
            assertEquals(left, ui.getListView().getAdapter().getCount());
        }
    }

    @Test
    public void fixedWallpaperIsStoredLocked() {
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wallpapers().setLockScreenWallpaper(photo);
        assertTrue(new File(StoryConstants.getWallpaperCache() + "fixedwallpaper").exists());
        Wallpaper fixed = null;
        for (Wallpaper w : WallpaperDB.getInstance(app).queryAll()) {
            if ("fixedwallpaper".equals(w.getImgKey())) {
                fixed = w;
            }
        }
        assertTrue(fixed.isLocked());
    }
}
