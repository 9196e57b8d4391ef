package com.pritevik.storylocker.entity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pritevik.storylocker.util.OpenAppParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The caption's app link launches the app only when the installed version is new enough. */
@RunWith(RobolectricTestRunner.class)
public class CaptionTest {

    @Test
    public void appLinkFollowsTheInstalledVersion() {
        Context context = RuntimeEnvironment.getApplication();
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setImgName("Lake");
        wallpaper.setImgContent("Morning");
        wallpaper.setUrlDetailMode(2);
        wallpaper.setOpenAppInfo(OpenAppParser.parseOpenApp("{\"packageName\":\"com.example.reader\","
                + "\"url\":\"http://127.0.0.1/reader.apk\",\"urlType\":\"2\",\"versionName\":\"2.1\","
                + "\"downloadText\":\"Get\",\"openText\":\"Open\"}"));
        install(context, "2.0.5");

        Caption caption = wallpaper.getCaption();
        caption.resolveLinkState(context);
        assertEquals(Caption.LinkState.DOWNLOAD, caption.getLinkState());
        assertEquals("Get", caption.getButtonText());

        install(context, "2.2");
        caption.resolveLinkState(context);
        assertEquals(Caption.LinkState.LAUNCH, caption.getLinkState());
        assertEquals("Open", caption.getButtonText());
    }

    private static void install(Context context, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        info.versionName = version;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
