package com.pritevik.storylocker.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pritevik.storylocker.entity.Wallpaper;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Time on screen of a wallpaper, the notifications over it, the detail page and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStatisticsPolicyTest {

    @Test
    public void timesWhatStaysOnScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventReporter.initLogger(context);
        EventReporterTest.rows(context, true);
        Wallpaper wallpaper = EventReporterTest.wallpaper(88, 6);

        WallpaperStatisticsPolicy.onWallpaperShown(true, wallpaper);
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        assertEquals(3000, WallpaperStatisticsPolicy.onWallpaperNotShown(context, wallpaper));
        assertEquals(-1, WallpaperStatisticsPolicy.onWallpaperNotShown(context, wallpaper));

        WallpaperStatisticsPolicy.onDetailShown();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        assertEquals(2000, WallpaperStatisticsPolicy.onDetailActivityNotShown(88, 6, context));
        assertEquals(-1, WallpaperStatisticsPolicy.onDetailActivityNotShown(88, 6, context));

        WallpaperStatisticsPolicy.onKeyguardShown();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        assertEquals(5000, WallpaperStatisticsPolicy.onKeyguardHide(context));

        EventReporterTest.idleLogger(context);
        List<JSONObject> rows = EventReporterTest.rows(context, false);
        assertEquals(4, rows.size());
        assertRow(rows.get(0), 88, 6, 24, 3000);
        assertRow(rows.get(1), 88, 6, 25, 3000);
        assertRow(rows.get(2), 88, 6, 26, 2000);
        assertRow(rows.get(3), 0, 0, 33, 5000);
    }

    private static void assertRow(JSONObject row, int imgId, int typeId, int event, int value) throws Exception {
        assertEquals(imgId, row.getInt("i"));
        assertEquals(typeId, row.getInt("ti"));
        assertEquals(event, row.getInt("e"));
        assertEquals(value, row.getInt("v"));
    }
}
