package com.torlarex.locker.keyguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pritevik.storylocker.appdownload.DownloadService;
import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.store.StoreManager;
import com.torlarex.locker.data.KeyguardPreferences;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** Test helper of the app's start: the download service bound, a bounded idle, screenshots. */
public final class LockScreen {
    private LockScreen() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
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

    /**
     * Wallpapers of a subscribed category fetched on the given date (yyyyMMdd) and still the
     * current list: their images stored, their rows marked downloaded.
     */
    public static void storeWallpapers(String date, int count) {
        KeyguardPreferences.setShowAssetsWallpapersFlag(false); // past the first day: the bundled wallpapers no longer show
        Application app = app();
        StoryItem category = new StoryItem();
        category.setTypeId(5);
        category.setSelected(true);
        CategoryDatabase.getInstance(app).replaceAll(Arrays.asList(category));
        WallpaperList list = new WallpaperList();
        for (int i = 1; i <= count; i++) {
            Wallpaper w = new Wallpaper();
            w.setStoryItem(category);
            w.setImgId(100 + i);
            w.setDate(date);
            w.setToday(true);
            w.setImgUrl("http://127.0.0.1/files/" + i + ".png");
            w.setImgName("image " + i);
            w.setContent("about image " + i);
            list.add(w);
            StoreManager.saveWallpaper(w.getImgUrl(), Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        }
        WallpaperDB db = WallpaperDB.getInstance(app);
        db.replaceAllWallpapers(list);
        for (Wallpaper w : db.queryAll()) {
            db.markDownloaded(w);
        }
    }

    /** Lays the lock screen's root out at a phone size, as its window would. */
    public static View layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** A finger drags from one point to another in 10 moves, then lifts. */
    public static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10f, fromY + (toY - fromY) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * A second of frames, as the screen draws them (pages settle in computeScroll); each frame's
     * time goes where ViewRootImpl puts it, which view animations run on.
     */
    public static void frames(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(canvas);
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
        layOut(view);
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
