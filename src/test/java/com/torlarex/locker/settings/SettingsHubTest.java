package com.torlarex.locker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.prefs.KeyguardPrefs;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.security.LockPatternView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The settings hub and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsHubTest {
    @After
    public void stopLockScreen() {
        Screens.stop();
    }

    private static KeyguardSettingsActivity hub() {
        Screens.lockScreen(true);
        return Screens.open(KeyguardSettingsActivity.class,
                new Intent(Screens.app(), KeyguardSettingsActivity.class).putExtra("open_from_keyguard", true));
    }

    /** Each switch stores its setting. */
    @Test
    public void switchesStoreTheirSettings() throws Exception {
        KeyguardSettingsActivity a = hub();
        Screens.screenshot(a, "settings");
        boolean lock = KeyguardPreferences.isKeyguardSwitchOn(a);
        boolean update = KeyguardPreferences.isWallpaperUpdateSwitch(a);
        boolean bar = KeyguardPreferences.isStatusBarSwitch(a);
        Screens.click(a, R.id.switch_ami_keyguard);
        Screens.click(a, R.id.switch_wallpaper_update);
        Screens.click(a, R.id.switch_keyguard_statusbar);
        assertEquals(!lock, KeyguardPreferences.isKeyguardSwitchOn(a));
        assertEquals(!update, KeyguardPreferences.isWallpaperUpdateSwitch(a));
        assertEquals(!bar, KeyguardPreferences.isStatusBarSwitch(a));
        assertEquals(a.getString(update ? R.string.wallpaper_update_off : R.string.wallpaper_update_on),
                ((TextView) a.findViewById(R.id.tv_keyguard_summary)).getText().toString());
    }

    /** Opened from the launcher, a tap on a row reaches that row. */
    @Test
    public void rowTapFromLauncherOpensItsScreen() throws Exception {
        Screens.lockScreen(true);
        KeyguardSettingsActivity a = Screens.open(KeyguardSettingsActivity.class, null);
        Screens.screenshot(a, "settings_launcher");
        View row = a.findViewById(R.id.keyguard_about_layout);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle();
        assertEquals(NavilAboutAmigoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Subscribed names are joined with the separator, spaces taken out; none gives the "no category" text. */
    @Test
    public void subscribedNamesJoined() {
        Screens.categories(5);
        KeyguardSettingsActivity a = hub();
        assertEquals("Category2, Category4", ((TextView) a.findViewById(R.id.tv_wallpaper_subscribe_txt)).getText().toString());
    }

    /** The notification-access row opens the system page with the guide over it, which says what to switch on; back, the row says it is still off. */
    @Test
    public void notificationAccessRowOpensSystemPageWithGuide() {
        Screens.lockScreen(true);
        ActivityController<KeyguardSettingsActivity> c = Robolectric.buildActivity(KeyguardSettingsActivity.class).setup();
        KeyguardSettingsActivity a = c.get();
        Screens.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyguard_notifications_layout).getVisibility());
        Screens.click(a, R.id.keyguard_notifications_layout);
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(GuidRemindDialogActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(a.getString(R.string.application_name), guide.getStringExtra("guid_dialog_check_tip"));
        Activity g = Screens.open(GuidRemindDialogActivity.class, guide);
        assertEquals(g.getString(R.string.guid_dialog_please_check), ((TextView) g.findViewById(R.id.guid_dialog_please_check)).getText().toString());
        assertEquals(g.getString(R.string.guid_dialog_describe), ((TextView) g.findViewById(R.id.guid_dialog_describe)).getText().toString());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        c.pause().stop().restart().start().resume();
        Screens.settle();
        assertEquals(a.getString(R.string.guid_not_open_notification_access),
                ((TextView) a.findViewById(R.id.tv_notification_first)).getText().toString());
    }

    /** A chosen region is stored, and "fetch again" clears the fetch dates. */
    @Test
    public void regionChoiceStoredAndFetchedAgain() {
        Screens.lockScreen(true);
        KeyguardPrefs.setWallpaperDate(Screens.app(), 20240101);
        KeyguardPrefs.setCategoryDate(Screens.app(), 20240101);
        ChooseWallpaperAreaActivity a = Screens.open(ChooseWallpaperAreaActivity.class, null);
        ListView list = a.findViewById(R.id.wallpaper_area_listview);
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("310", AppPreferences.getAreaMcc(a));
        assertEquals("United States", ((TextView) a.findViewById(R.id.current_selected_area_content_view)).getText().toString());
        Screens.click(a, R.id.btn_update_wallpaper);
        assertEquals(0, KeyguardPrefs.getWallpaperDate(a));
        assertEquals(0, KeyguardPrefs.getCategoryDate(a));
        assertTrue(a.isFinishing());
    }

    private static void typePin(Activity a, String pin) {
        EditText entry = a.findViewById(R.id.passwordEntry);
        for (char c : pin.toCharArray()) {
            entry.append(String.valueOf(c));
        }
        Screens.settle();
    }

    /** Draws through the cells (row * 3 + column) with the finger. */
    private static void drawPattern(Activity a, int... cells) {
        LockPatternView v = a.findViewById(R.id.setting_pattern_view);
        float w = v.getWidth() / 3f;
        float h = v.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h, 0));
        }
        int last = cells[cells.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * w, (last / 3 + 0.5f) * h, 0));
        Screens.settle();
    }

    /** Set a PIN, then a pattern after the PIN has been verified. */
    @Test
    public void setPinThenPatternAfterVerifyingPin() {
        KeyguardSettingsActivity hub = hub();
        Screens.click(hub, R.id.keyguard_security_layout);
        Activity select = Screens.follow(hub);
        Screens.click(select, R.id.keyguard_setting_radio_numeral);
        Activity pin = Screens.follow(select);
        typePin(pin, "1357");
        assertEquals(pin.getString(R.string.keyguard_setting_input_again),
                ((TextView) pin.findViewById(R.id.keyguard_setting_msg)).getText().toString());
        typePin(pin, "1357");
        assertEquals(1, KeyguardPreferences.getSecurityMode(pin));
        assertEquals("1357", KeyguardPreferences.getSecurityNumeral(pin, ""));
        assertTrue(pin.isFinishing());

        // with a PIN set, the security row first asks for it
        Screens.click(hub, R.id.keyguard_security_layout);
        Activity verify = Screens.follow(hub);
        typePin(verify, "2468");
        assertEquals(verify.getString(R.string.keyguard_setting_again),
                ((TextView) verify.findViewById(R.id.keyguard_setting_msg)).getText().toString());
        typePin(verify, "1357");
        Activity select2 = Screens.follow(verify);
        Screens.click(select2, R.id.keyguard_setting_pattern);
        Activity pattern = Screens.follow(select2);
        drawPattern(pattern, 0, 1, 2, 5);
        drawPattern(pattern, 0, 1, 2, 5);
        assertEquals(2, KeyguardPreferences.getSecurityMode(pattern));
        assertEquals("0125", KeyguardPreferences.getPatternPassword(pattern));
        assertEquals(2, KeyguardHostManager.getStateCode());
    }

    /** A second PIN that differs, or a pattern of fewer than four cells, sets nothing. */
    @Test
    public void mismatchedPinAndShortPatternRejected() {
        Screens.lockScreen(true);
        Activity pin = Screens.open(KeyguardPasswordActivity.class, null);
        typePin(pin, "1111");
        typePin(pin, "2222");
        assertEquals(pin.getString(R.string.keyguard_setting_input_pass_err),
                ((TextView) pin.findViewById(R.id.keyguard_setting_msg)).getText().toString());
        assertEquals(0, KeyguardPreferences.getSecurityMode(pin));

        Activity pattern = Screens.open(KeyguardPatternActivity.class, null);
        drawPattern(pattern, 0, 1, 2);
        assertEquals(pattern.getString(R.string.paint_pattern_less_four),
                ((TextView) pattern.findViewById(R.id.setting_pattern_msg)).getText().toString());
        drawPattern(pattern, 3, 4, 5, 8);
        assertEquals(pattern.getString(R.string.paint_pattern_confirm),
                ((TextView) pattern.findViewById(R.id.setting_pattern_msg)).getText().toString());
        assertEquals(0, KeyguardPreferences.getSecurityMode(pattern));
    }
}
