package com.quadetia.framework.live_wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The live wallpaper applies an image sent by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceImplTest {
    @Test
    public void appliesImageAndZipSentByBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperServiceImpl service = Robolectric.buildService(WallpaperServiceImpl.class).create().get();
        File dir = FrameworkCfg.getDirGetter().getDir(context, "wallpaper");
        File image = new File(context.getFilesDir(), "w.png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(ThemeFixture.png());
        out.close();

        context.sendBroadcast(new Intent("com.velvotia.livewallpaper.CHANGED").putExtra("velvotia_livewallpaper_path", image.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dir, "default_desktop_wallpaper.jpg").length() > 0);
        assertTrue(new File(dir, "manifest.xml").exists());
        assertTrue(new File(dir, "success").exists());
        service.onDestroy();
    }

    @Test
    public void serviceCallbacksPassWhenTheWallpaperCodeCannotLoad() {
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        };
        ReflectionHelpers.setStaticField(WallpaperSDK.class, "mWallpaperInterface", null);
        WallpaperSDK.checkDexClassLoader(context, "serviceDex");
        WallpaperServiceImpl service = Robolectric.buildService(WallpaperServiceImpl.class).get();

        WallpaperSDK.onCreate(FrameworkCfg.getChannel(), service);
        WallpaperSDK.onVisibilityChanged(true);
        WallpaperSDK.onDestroy();
    }
}
