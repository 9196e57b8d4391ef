package com.torlarex.locker.keyguard.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.StateSet;
import android.view.View;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.Wallpaper;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.util.KeyguardUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu button opens the wallpaper menu, and its delete item takes the wallpaper off the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void deleteItemRemovesTheWallpaper() throws Exception {
        TestHost.todaysWallpapers(app, 3, false);
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.waitForLoad();
        assertEquals(3, KeyguardUiController.getInstance().getListView().getAdapter().getCount());
        MenuHome home = TestHost.find(KeyguardViewHostManager.getInstance().getKeyguardHostView(), MenuHome.class);
        assertNotNull(home);
        home.performClick();
        TestHost.idle(1000);
        MenuManager menu = MenuManager.getInstance(app);
        assertTrue(menu.isExpand());
        MenuGroup group = TestHost.find(KeyguardViewHostManager.getInstance().getKeyguardHostView(), MenuGroup.class);
        assertEquals(3, group.getChildCount());
        Wallpaper current = KeyguardUiController.getInstance().getCurrentWallpaper();
        group.getChildAt(MenuManager.ITEM_DELETE).performClick();
        TestHost.idle(1000);
        TestHost.waitForLoad();
        assertFalse(menu.isExpand());
        assertEquals(null, group.getParent());
        assertEquals(2, KeyguardUiController.getInstance().getListView().getAdapter().getCount());
        for (Wallpaper left : WallpaperDB.getInstance(app).queryFavoriteTodayWallpapers()) {
            assertTrue(left.getImgId() != current.getImgId());
        }
    }

    /** The red dot on the menu button follows an app update found and gone. */
    @Test
    public void redDotFollowsTheUpdateCheck() {
        TestHost.start();
        View dot = KeyguardViewHostManager.getInstance().getKeyguardHostView().findViewById(R.id.menu_home_update_point);
        assertEquals(View.GONE, dot.getVisibility());
        UmengUpdateAgent.setServerUpdate(new UpdateResponse("9.9", "fixes"));
        KeyguardUtils.checkAppUpdate(app, 0);
        TestHost.idle(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        UmengUpdateAgent.setServerUpdate(null);
        KeyguardUtils.checkAppUpdate(app, 0);
        TestHost.idle(100);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void itemWithoutIconDraws() {
        MenuItemView item = new MenuItemView(app);
        item.setIconDrawable(0);
        item.setIconAlpha(0.5f);
        item.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void clickedItemShowsItsNextIconState() {
        MenuItemView item = new MenuItemView(app);
        item.setIconDrawable(R.drawable.menu_item_icon_delete);
        item.advanceIconState();
        assertTrue(StateSet.stateSetMatches(new int[] {R.attr.state_normal_pre}, item.iconDrawable.getState()));
    }
}
