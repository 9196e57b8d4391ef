package com.torlarex.locker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevik.storylocker.store.StoreManager;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.LockScreen;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, about, the update check, the update survey and the wallpaper crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
    @After
    public void tearDown() {
        UmengUpdateAgent.setServerUpdate(null);
        Screens.stop();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A message sent stays in the conversation. */
    @Test
    public void feedbackMessageStaysInConversation() {
        ConversationActivity a = Screens.open(ConversationActivity.class, null);
        ((EditText) a.findViewById(R.id.umeng_fb_reply_content_edit)).setText("  The clock is too small  ");
        Screens.click(a, R.id.umeng_fb_send);
        ListView list = a.findViewById(R.id.umeng_fb_reply_list);
        assertEquals(1, list.getAdapter().getCount());
        Reply kept = new FeedbackAgent(Screens.app()).getDefaultConversation().getReplyList().get(0);
        assertEquals("The clock is too small", kept.content);
        assertEquals("user_reply", kept.type);
        assertEquals("", ((EditText) a.findViewById(R.id.umeng_fb_reply_content_edit)).getText().toString());
    }

    /** About shows the version and the contact block below its header, checks for updates and copies the contact number on a long press. */
    @Test
    public void aboutChecksUpdateAndCopiesNumber() throws Exception {
        NavilAboutAmigoActivity a = Screens.open(NavilAboutAmigoActivity.class, null);
        assertTrue(((TextView) a.findViewById(R.id.version_name)).getText().toString().startsWith("Version "));
        Screens.screenshot(a, "about");
        assertTrue(a.findViewById(R.id.about_chinese).getTop() >= a.findViewById(R.id.actionbar).getBottom());
        Screens.click(a, R.id.update);
        assertEquals(a.getString(R.string.no_update), toastText());
        TextView number = a.findViewById(R.id.contact_number_tv);
        number.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opening settings from the lock screen checks for an app update in the background and shows a red dot. */
    @Test
    public void backgroundUpdateCheckShowsRedDot() {
        UmengUpdateAgent.setServerUpdate(new UpdateResponse("9.9", "new"));
        Screens.lockScreen(true);
        KeyguardSettingsActivity a = Screens.open(KeyguardSettingsActivity.class,
                new Intent(Screens.app(), KeyguardSettingsActivity.class).putExtra("open_from_keyguard", true));
        assertTrue(KeyguardPreferences.isAccortWithUpdatePoint(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_about_update_point).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.header_praise_update_point).getVisibility());
    }

    /** A reason chosen and "turn off" confirmed returns isclose=true. */
    @Test
    public void surveyReturnsClose() {
        CloseWallpaperUpdateReasonActivity a = Screens.open(CloseWallpaperUpdateReasonActivity.class, null);
        GridView grid = a.findViewById(R.id.close_update_reason_gridview);
        grid.getChildAt(0).findViewById(R.id.close_update_item_picture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_cruel).performClick();
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isclose", false));
    }

    /** Turning updates off opens the survey, its reasons show as it is drawn, and "try again" turns updates back on. */
    @Test
    public void updateSwitchOffOpensSurvey() throws Exception {
        Screens.lockScreen(true);
        KeyguardSettingsActivity hub = Screens.open(KeyguardSettingsActivity.class, null);
        Screens.click(hub, R.id.switch_wallpaper_update);
        assertFalse(KeyguardPreferences.isWallpaperUpdateSwitch(hub));
        Intent asked = shadowOf(hub).getNextStartedActivityForResult().intent;
        CloseWallpaperUpdateReasonActivity a = Screens.open(CloseWallpaperUpdateReasonActivity.class, asked);
        GridView grid = a.findViewById(R.id.close_update_reason_gridview);
        LockScreen.frames(LockScreen.layOut(a.getWindow().getDecorView()));
        Screens.screenshot(a, "survey");
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.close_update_item_picture).getVisibility());
        }
        grid.getChildAt(0).findViewById(R.id.close_update_item_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.try_one_time).performClick();
        shadowOf(hub).receiveResult(asked, 0, shadowOf(a).getResultIntent());
        assertTrue(KeyguardPreferences.isWallpaperUpdateSwitch(hub));
        assertTrue(((Checkable) hub.findViewById(R.id.switch_wallpaper_update)).isChecked());
    }

    /** The framed part of the current wallpaper becomes the desktop wallpaper. */
    @Test
    public void cropIsApplied() throws Exception {
        Bitmap image = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 60, 40));
        StoreManager.saveWallpaper("cut", image);
        KeyguardPreferences.setCurrentWallpaperPath(Screens.app(), "cut");
        Intent set = new Intent(Intent.ACTION_SET_WALLPAPER);
        assertEquals(WallpaperCutActivity.class.getName(),
                Screens.app().getPackageManager().queryIntentActivities(set, 0).get(0).activityInfo.name);
        WallpaperCutActivity a = Screens.open(WallpaperCutActivity.class, set);
        Screens.click(a, R.id.cut_desk_muti);
        Screens.click(a, R.id.cut_apply);
        Bitmap applied = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(applied);
        // the "all screens" frame: twice the screen's width, so wider than high
        assertTrue(applied.getWidth() > applied.getHeight());
        assertEquals(Color.rgb(200, 60, 40), applied.getPixel(applied.getWidth() / 2, applied.getHeight() / 2));
        assertTrue(a.isFinishing());
    }
}
