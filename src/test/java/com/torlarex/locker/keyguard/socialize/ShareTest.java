package com.torlarex.locker.keyguard.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.menu.MenuGroup;
import com.torlarex.locker.keyguard.menu.MenuHome;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's share item lists the installed share apps; the picked one gets the wallpaper image through its SDK, and the outcome is handled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static Intent nextHelper(Application app) {
        Intent helper = shadowOf(app).getNextStartedActivity();
        while (helper != null && !helper.getComponent().getClassName().equals(HelperActivity.class.getName())) {
            helper = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(helper);
        return helper;
    }

    @Test
    public void sharesTheWallpaperToAnInstalledApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.tencent.mobileqq");
        install(app, "com.tencent.mm");
        TestHost.todaysWallpapers(app, 2, false);
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.waitForLoad();
        TestHost.find(KeyguardViewHostManager.getInstance().getKeyguardHostView(), MenuHome.class).performClick();
        TestHost.idle(1000);
        TestHost.find(KeyguardViewHostManager.getInstance().getKeyguardHostView(), MenuGroup.class).getChildAt(1).performClick();
        TestHost.idle(1000);

        ShareChooserDialog chooser = (ShareChooserDialog) ShadowDialog.getLatestDialog();
        GridView grid = chooser.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(app.getString(R.string.share_title_qq),
                ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.haokan_category_item_text)).getText().toString());

        // QQ: the share waits for the unlock, then the helper screen gets the wallpaper image
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestHost.idle(3000);
        assertTrue(!host.isHostVisible());
        Intent helper = nextHelper(app);
        assertEquals(0, helper.getIntExtra("share_to", -1));
        ShareContent content = (ShareContent) helper.getSerializableExtra("share_content");
        assertEquals(ShareType.Image, content.getShareType());
        assertNotNull(content.getImageLocalUrl());

        // the QQ stand-in can't reach QQ: the user is told and the helper screen closes
        HelperActivity activity = Robolectric.buildActivity(HelperActivity.class, helper).setup().get();
        assertEquals("QQ share is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // had QQ taken it, its success would count for QQ
        ShareManager.getCallback(app).onSuccess(0, false);
        Field events = MobclickAgent.class.getDeclaredField("events");
        events.setAccessible(true);
        List<?> sent = (List<?>) events.get(null);
        assertTrue(sent.get(sent.size() - 1).toString().contains(" share_image_qq_ok {"));

        // Moments: the helper decodes the wallpaper image on its worker, hands it to WeChat and closes
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        TestHost.idle(1000);
        HelperActivity moments = Robolectric.buildActivity(HelperActivity.class, nextHelper(app)).setup().get();
        for (int i = 0; i < 250 && !moments.isFinishing(); i++) {
            Thread.sleep(20);
            TestHost.idle(100);
        }
        assertTrue(moments.isFinishing());
    }
}
