package com.torlarex.locker.keyguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.appdownload.DownloadService;
import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Test helper: stored wallpapers, the lock screen as the service builds it, and screenshots. */
public final class LockScreen {
    private LockScreen() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Today's wallpapers of a subscribed category, downloaded, each image a solid colour. */
    public static WallpaperList storeWallpapers(int... colors) throws Exception {
        Application app = app();
        StoryItem category = new StoryItem();
        category.setTypeId(7);
        category.setSelected(true);
        CategoryDatabase.getInstance(app).insert(category);
        CategoryDatabase.getInstance(app).updateFavorite(category);
        WallpaperList list = new WallpaperList();
        for (int i = 0; i < colors.length; i++) {
            Wallpaper w = new Wallpaper();
            w.setStoryItem(category);
            w.setImgId(100 + i);
            w.setImgKey("wp" + i);
            w.setDate(DateUtils.formatCompactToday());
            w.setToday(true);
            w.setStatus(1);
            w.setImgName("Wallpaper " + (i + 1));
            w.setContent("A caption for wallpaper " + (i + 1));
            w.setUrlClick("http://127.0.0.1/detail/" + i);
            list.add(w);
            Bitmap image = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
            image.eraseColor(colors[i]);
            new File(StoryConstants.getWallpaperCache()).mkdirs();
            StoreManager.saveWallpaper(w.getImgKey(), image);
        }
        WallpaperDB.getInstance(app).replaceAllWallpapers(list);
        for (Wallpaper w : WallpaperDB.getInstance(app).queryAll()) {
            WallpaperDB.getInstance(app).markDownloaded(w);
        }
        return list;
    }

    /** The lock screen as HKWallpaperKeyguardService.onCreate builds it; its window added, hidden. */
    public static KeyguardHostManager start() {
        bindDownloadService();
        KeyguardHostManager host = KeyguardHostManager.getInstance(app());
        idle();
        return host;
    }

    /**
     * As Android would, binds the app-download service that the lock screen binds by class name.
     * Frames run only as the test moves the clock: the guides animate for as long as they show.
     */
    public static void bindDownloadService() {
        ShadowChoreographer.setPaused(true);
        Application app = app();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
    }

    /**
     * Runs the main looper for a second of its time and lets worker threads (list loading) post
     * back. Bounded, because the guides' frame animations run for as long as they show.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static View hostView() {
        return KeyguardViewHostManager.getInstance().getHostView();
    }

    /**
     * Lays the view out at a phone size and draws it; also leaves it as target/<name>.png. The
     * view is drawn once and the animations that the draw starts (caption snap) run first.
     */
    public static Bitmap screenshot(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        idle();
        bitmap.eraseColor(Color.DKGRAY);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
