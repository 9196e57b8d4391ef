package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.a.KeyguardPolicy;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.picturepage.widget.GuideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorial overlays, and the data guide page in the carousel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeyguardGuideTest {
    private final Application app = LockScreen.app();

    @Before
    public void setUp() {
        // a new process: no guide active yet
        Guide.reset();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void slideAroundGuideShowsAtLockAndLeavesForGoodAfterAPageChange() throws Exception {
        LockScreen.storeWallpapers(DateUtils.formatCompactToday(), 3);
        TestHost.start().onScreenTurnedOff();
        TestHost.waitForLoad();
        AmigoKeyguardPage page = KeyguardUiController.getInstance().getKeyguardPage();
        assertEquals(Guide.GuideState.SLIDE_AROUND, Guide.getState());
        assertNotNull(page.findViewById(R.id.guid_scroll_around_tv));

        View host = LockScreen.layOut(KeyguardViewHostManager.getInstance().getHostView());
        LockScreen.drag(host, 900, 900, 100, 905);
        LockScreen.frames(host);
        assertNull(page.findViewById(R.id.guid_scroll_around_tv));
        Guide.init(app);
        assertFalse(Guide.isSlideAroundEnabled());
    }

    @Test
    public void pushedRecommendWordPutsTheDataGuideAfterTheCurrentWallpaper() throws Exception {
        // Updates are off and today's wallpapers have not come yet: yesterday's list shows.
        String today = DateUtils.formatCompactToday();
        LockScreen.storeWallpapers(String.valueOf(Integer.parseInt(today) - 1), 2);
        KeyguardPreferences.setWallpaperUpdateSwitch(app, false);
        KeyguardPreferences.setPushRecommendWord(app, "Wallpapers every morning");
        KeyguardPreferences.setPushRecommendWordDeadline(app, Integer.parseInt(today) + 1);
        KeyguardPreferences.setExperienceLockFlag(true);
        TestHost.start();
        Robolectric.buildService(HKWallpaperKeyguardService.class, new Intent()).create().startCommand(0, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.waitForLoad();

        KeyguardWallpaperManager manager = KeyguardViewHostManager.getInstance().getWallpaperManager();
        Wallpaper guide = manager.mWallpapers.get(manager.mCurrentPosition + 1);
        assertEquals(2, guide.getType());
        assertEquals("DATA_GUIDE_PAGE_LOSE_USER", guide.getImgKey());
        GuideView view = (GuideView) KeyguardUiController.getInstance().getListView().getAdapter()
                .getView(manager.mCurrentPosition + 1, null, null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.guide_data_layout3).getVisibility());
    }

    @Test
    public void dataGuideWithOneAllowanceOptionStoresTheShownOne() throws Exception {
        // The server's allowance list has one option and no allowance is stored yet.
        KeyguardPreferences.setLimitDateSize(app, "5");
        LockScreen.storeWallpapers(DateUtils.formatCompactToday(), 2);
        TestHost.start().onScreenTurnedOff();
        TestHost.waitForLoad();
        GuideView view = (GuideView) LayoutInflater.from(app).inflate(R.layout.wallpaper_guide_type_item, null);
        Wallpaper page = KeyguardPolicy.createDefaultWallpaper();
        page.setImgKey("DATA_GUIDE_PAGE_TWO");
        view.bindData(page);
        view.findViewById(R.id.guide_data_update_2).performClick();
        assertEquals(5f, KeyguardPreferences.getLimitData(app), 0f);
    }
}
