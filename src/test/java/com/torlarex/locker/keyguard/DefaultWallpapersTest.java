package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.a.HorizontalAdapter;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.settings.CategoryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start copies the bundled database; the launcher copies the default wallpapers into the cache; the lock screen lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DefaultWallpapersTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void firstStartListsTheDefaultWallpapersFromTheCache() throws Exception {
        Application app = LockScreen.app();
        // the cache folder outlives a test (so does the database singleton, opened after a start's copy as this one)
        List<String> assets = Arrays.asList(app.getAssets().list("ScreenLock"));
        for (String name : assets) {
            new File(StoryConstants.getWallpaperCache(), name).delete();
            new File(StoryConstants.getWallpaperCache(), name + "_thumbnail").delete();
        }

        KeyguardHostManager lockScreen = TestHost.start();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        for (int i = 0; i < 100 && !StoreHelper.hasWallpaperCache(assets.get(assets.size() - 1) + "_thumbnail"); i++) {
            Thread.sleep(50);
        }
        lockScreen.onScreenTurnedOff();
        TestHost.waitForLoad();

        WallpaperList list = ((HorizontalAdapter) KeyguardUiController.getInstance().getListView().getAdapter()).getWallpaperList();
        List<String> shown = new ArrayList<>();
        for (Wallpaper w : list) {
            if (w.getType() == 1) { // local; the first-run guide's page stands among them
                shown.add(w.getImgKey());
                assertNotNull(StoreHelper.loadSdcardBitmap(app, w.getImgKey(), null));
                assertNotNull(StoreHelper.loadThumbnail(app, w.getImgKey(), null));
            }
        }
        assertEquals(assets, shown);
    }
}
