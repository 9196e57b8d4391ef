package com.quadetia.lockscreen.load;

import static com.velvotia.framework.ThemeFixture.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetia.framework.lockscreen.load.LockscreenService;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Qiku weather, Vivo host counts, BeautifulWeather themes from a zip path. */
@RunWith(RobolectricTestRunner.class)
public class VendorHandlersTest {
    /** Host-side object of message 55. */
    public static class ZipTheme {
        public String zipFilePath;
        public String name = "weather";
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> fromFramework = new ArrayList<Integer>();

    @After
    public void reset() {
        ThemeFixture.reset("");
    }

    private LockscreenService host(String channel) {
        ThemeFixture.reset(channel);
        LockscreenService service = new LockscreenService();
        service.onInit(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fromFramework.add(msg.what);
            }
        });
        return service;
    }

    private ViewGroup loadTheme(LockscreenService service, String extra) throws Exception {
        ThemeFixture.writeTheme(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), ThemeFixture.manifest(extra));
        return (ViewGroup) service.onWrapperCall(msg(6, 0, 0, null));
    }

    @Test
    public void qikuShowsTheCoolpadWeatherAndOpensTheSecureCameraWithoutUnlock() throws Exception {
        String camera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).toUri(0).replace("&", "&amp;");
        ViewGroup view = loadTheme(host("qiku"), "<Text var=\"city_name\"/><Text var=\"temperature_range\"/>"
                + "<DataSource uri=\"content://weather/weather\"/><Image src=\"bg.png\" intent=\"" + camera + "\"/>");
        context.sendBroadcast(new Intent("com.icoolme.android.weather.WEATHER_RESULT").putExtra("WeatherResult",
                "{\"city\":\"Shenzhen\",\"low\":\"20\",\"high\":\"28\",\"tmp\":\"25\",\"wp\":\"3\",\"wea\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Shenzhen", ((TextView) view.getChildAt(1)).getText().toString());
        assertEquals("20\u2103~28\u2103", ((TextView) view.getChildAt(2)).getText().toString());
        context.sendBroadcast(new Intent("com.icoolme.android.weather.WEATHER_RESULT").putExtra("WeatherResult",
                "{\"city\":\"Beijing\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Shenzhen", ((TextView) view.getChildAt(1)).getText().toString());
        assertEquals("20\u2103~28\u2103", ((TextView) view.getChildAt(2)).getText().toString());

        ShadowSystemProperties.override("persist.qiku.fp.unlock", "2");
        view.getChildAt(3).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(fromFramework.contains(1));
    }

    @Test
    public void vivoHandsHostCountsToTheTheme() throws Exception {
        LockscreenService service = host("vivo");
        ViewGroup view = loadTheme(service, "<Text var=\"value\"/><Text var=\"flag\"/>");
        assertTrue(service.onWrapperMsg(msg(12, 0, 0, 5.0)));
        assertTrue(service.onWrapperMsg(msg(12, 1, 0, 1.0)));
        assertEquals("5", ((TextView) view.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) view.getChildAt(2)).getText().toString());
    }

    @Test
    public void beautifulWeatherShowsAThemeFromAZipPathAndUnlocks() throws Exception {
        LockscreenService service = host("beautifulweather");
        ZipTheme theme = new ZipTheme();
        theme.zipFilePath = ThemeFixture.writeZip(new File(context.getFilesDir(), "bw.zip"), ThemeFixture.manifest("")).getPath();
        assertNotNull(service.onWrapperCall(msg(55, 0, 0, theme)));
        File unpacked = new File(FrameworkCfg.getDirGetter().getDir(context, "themesTemp"), String.valueOf(theme.zipFilePath.hashCode()));
        assertTrue(new File(unpacked, "success").exists());

        assertNotNull(service.onWrapperCall(msg(55, 1, 0, theme)));
        assertTrue(fromFramework.contains(1));
    }
}
