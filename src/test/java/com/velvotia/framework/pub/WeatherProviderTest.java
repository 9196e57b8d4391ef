package com.velvotia.framework.pub;

import static com.velvotia.framework.ThemeFixture.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetia.framework.lockscreen.load.LockscreenService;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather values stored in the provider reach every reader, and a theme's weather text. */
@RunWith(RobolectricTestRunner.class)
public class WeatherProviderTest {
    @Test
    public void storesOneWeatherRowThatEveryReaderAndThemeSees() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WeatherProvider.class, "ibimuyuweather");
        ContentResolver resolver = context.getContentResolver();
        assertFalse(resolver.query(WeatherProvider.CONTENT_URI, null, null, null, null).moveToNext());

        ContentValues values = new ContentValues();
        values.put(WeatherProvider.CITY_NAME_KEY, "Hangzhou");
        values.put(WeatherProvider.WEATHER_TYPE_KEY, "1");
        resolver.update(WeatherProvider.CONTENT_URI, values, null, null);
        for (int reader = 0; reader < 2; reader++) {
            Cursor cursor = resolver.query(WeatherProvider.CONTENT_URI, null, null, null, null);
            assertTrue(cursor.moveToNext());
            assertEquals("Hangzhou", cursor.getString(cursor.getColumnIndex(WeatherProvider.CITY_NAME_KEY)));
            assertFalse(cursor.moveToNext());
            cursor.close();
        }
        Cursor first = resolver.query(WeatherProvider.CONTENT_URI, null, null, null, null);
        Cursor second = resolver.query(WeatherProvider.CONTENT_URI, null, null, null, null);
        assertTrue(first.moveToNext());
        assertTrue(second.moveToNext());
        assertEquals("Hangzhou", second.getString(second.getColumnIndex(WeatherProvider.CITY_NAME_KEY)));
        first.close();
        second.close();

        ThemeFixture.reset("");
        ThemeFixture.writeTheme(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), ThemeFixture.manifest(
                "<Text var=\"city_name\"/><DataSource uri=\"content://weather/weather\"/>"));
        LockscreenService service = new LockscreenService();
        service.onInit(context, null);
        ViewGroup view = (ViewGroup) service.onWrapperCall(msg(6, 0, 0, null));
        assertEquals("Hangzhou", ((TextView) view.getChildAt(1)).getText().toString());
    }
}
