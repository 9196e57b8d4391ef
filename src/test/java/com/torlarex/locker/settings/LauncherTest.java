package com.torlarex.locker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.keyguard.KeyguardHostManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The launcher (CategoryActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    @After
    public void stopLockScreen() {
        Screens.stop();
    }

    private static boolean started(Class<?> service) {
        for (Intent i : shadowOf(Screens.app()).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The launcher starts the lock service and, after the welcome page, shows the categories. */
    @Test
    public void launcherShowsCategoriesAndStartsLockService() throws Exception {
        Screens.categories(4);
        Screens.lockScreen(true);
        CategoryActivity a = Screens.open(CategoryActivity.class, null);
        assertTrue(started(HKWallpaperKeyguardService.class));
        GridView grid = a.findViewById(R.id.haokan_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(4, grid.getAdapter().getCount());
        Screens.screenshot(a, "launcher-categories");
    }

    /** A tap on a category subscribes it, and its new-category dot goes. */
    @Test
    public void tapSubscribesCategory() {
        Screens.categories(3);
        KeyguardPreferences.setNewCategoryNotFavorite(Screens.app(), new HashSet<String>(Arrays.asList("1", "3")));
        Screens.lockScreen(true);
        CategoryActivity a = Screens.open(CategoryActivity.class, null);
        GridView grid = a.findViewById(R.id.haokan_gridview);
        grid.getChildAt(0).findViewById(R.id.haokan_category_item_image).performClick();
        assertTrue(CategoryDatabase.getInstance(Screens.app()).getFavoriteTypeIds().contains(1));
        assertEquals(new HashSet<String>(Arrays.asList("3")), KeyguardPreferences.getNewCategoryNotFavorite(Screens.app()));
    }

    /** The lock service opens the new/old choice; "new" turns the lock screen on and allows data. */
    @Test
    public void otaPageNewLockScreen() {
        Screens.lockScreen(false);
        KeyguardPreferences.setKeyguardSwitch(Screens.app(), false);
        CategoryActivity a = Screens.open(CategoryActivity.class,
                new Intent(Screens.app(), CategoryActivity.class).putExtra("open_from_service", true));
        Screens.click(a, R.id.ota_navigation_new);
        assertTrue(KeyguardPreferences.isKeyguardSwitchOn(Screens.app()));
        assertTrue(KeyguardPreferences.isOtaKeyguardGuide(Screens.app()));
        assertTrue(KeyguardPreferences.isOtaDataAllowed(Screens.app()));
        // this test machine can turn the system lock screen off neither way
        assertEquals(a.getString(R.string.ota_set_keyguard_disable_failed_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** The data-consent dialog (shown on the "gioneeota" channel; this build's channel is "default"). */
    @Test
    public void consentDialogAllowsData() throws Exception {
        Screens.lockScreen(true);
        CategoryActivity a = Screens.open(CategoryActivity.class, null);
        Method show = CategoryActivity.class.getDeclaredMethod("showDataAllowedDialog");
        show.setAccessible(true);
        show.invoke(a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.customdialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(KeyguardPreferences.isOtaDataAllowed(Screens.app()));
    }

    /** On Xiaomi without overlay permission the preview asks for it first, then opens the lock screen. */
    @Test
    public void previewAsksOverlayPermissionOnXiaomi() {
        ShadowBuild.setManufacturer("Xiaomi");
        KeyguardHostManager host = Screens.lockScreen(true);
        CategoryActivity a = Screens.open(CategoryActivity.class, null);
        Screens.click(a, R.id.gotoKeyguardBtn);
        // latest first: the guide opened 500 ms after the permission page
        ShadowActivity.IntentForResult guide = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GuidOpenFloatWindow.class.getName(), guide.intent.getComponent().getClassName());
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", ask.intent.getAction());
        assertEquals(2, ask.requestCode);
        assertFalse(host.isHostVisible());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Screens.settle();
        assertTrue(host.isHostVisible());
    }

    /** The settings button's red dot stays while the feedback reply still holds it, whatever the update check says. */
    @Test
    public void settingsDotStaysWhileAnyReasonHolds() {
        Screens.lockScreen(true);
        KeyguardPreferences.setShowFeedbackReddot(Screens.app(), true);
        CategoryActivity a = Screens.open(CategoryActivity.class, null);
        View dot = a.findViewById(R.id.category_setting_update_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        ListenerRegistry.notifyUpdatePointChanged(false);
        Screens.settle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        KeyguardPreferences.setShowFeedbackReddot(Screens.app(), false);
        ListenerRegistry.notifyNavigationChanged(false);
        Screens.settle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** "Enjoy" on the first-run guide marks the guide done and shows the lock screen. */
    @Test
    public void enjoyFinishesFirstRunGuide() throws Exception {
        Screens.categories(2);
        KeyguardHostManager host = Screens.lockScreen(false);
        CategoryActivity a = Screens.open(CategoryActivity.class, null);
        Screens.screenshot(a, "launcher");
        assertFalse(host.isHostVisible());
        // the button hands its clicks to the text that fills it
        ((ViewGroup) a.guidView.findViewById(R.id.keyguard_guide_view_enjoy)).getChildAt(0).performClick();
        Screens.settle();
        assertTrue(KeyguardPreferences.isExperienceLockClicked(Screens.app()));
        assertTrue(KeyguardPreferences.getExperienceLockFlag());
        assertTrue(host.isHostVisible());
    }
}
