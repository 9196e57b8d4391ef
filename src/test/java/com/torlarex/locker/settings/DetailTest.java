package com.torlarex.locker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritevik.storylocker.details.DetailPage;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail page and the download it offers. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private static final String LINK = "http://127.0.0.1/detail/7";

    @After
    public void stopLockScreen() {
        Screens.stop();
    }

    private static DetailActivity detail() {
        Screens.lockScreen(true);
        DetailOpenApp app = new DetailOpenApp();
        app.setAppName("Weather");
        app.setUrl("http://127.0.0.1/weather.apk");
        Intent intent = new Intent(Screens.app(), DetailActivity.class).putExtra("link", LINK).putExtra("data", app);
        return Screens.open(DetailActivity.class, intent);
    }

    /** The detail page loads its link, with the app's download bar. */
    @Test
    public void detailPageLoadsItsLink() {
        DetailActivity a = detail();
        DetailPage page = (DetailPage) ((ViewGroup) a.findViewById(R.id.WebLayout)).getChildAt(0);
        assertEquals(LINK, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadAppBar).getVisibility());
        assertEquals("Weather", ((TextView) a.findViewById(R.id.appNameTV)).getText().toString());
    }

    /** A second link opened while the page is up replaces the page. */
    @Test
    public void secondLinkReplacesThePage() {
        Screens.lockScreen(true);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                new Intent(Screens.app(), DetailActivity.class).putExtra("link", LINK)).setup();
        String second = "http://127.0.0.1/detail/8";
        c.newIntent(new Intent(Screens.app(), DetailActivity.class).putExtra("link", second));
        Screens.settle();
        ViewGroup web = c.get().findViewById(R.id.WebLayout);
        int pages = 0;
        for (int i = 0; i < web.getChildCount(); i++) {
            if (web.getChildAt(i) instanceof DetailPage) {
                pages++;
            }
        }
        assertEquals(1, pages);
        assertEquals(second, shadowOf((WebView) ((DetailPage) web.getChildAt(0)).getChildAt(0)).getLastLoadedUrl());
    }

    /** Off Wi-Fi the download asks first; a ticked box remembers that mobile data may be used. */
    @Test
    public void downloadOffWifiAsksFirst() {
        DetailActivity a = detail();
        Screens.click(a, R.id.downloadProgressBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.customdialog_check)).setChecked(true);
        dialog.findViewById(R.id.customdialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppPreferences.isDownloadAppUseData(a));
        assertEquals(a.getString(R.string.downloading_app_tip_text, "Weather"),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
