package com.torlarex.locker.keyguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pritevik.storylocker.appdownload.DownloadService;
import com.pritevik.storylocker.carousel.CarouselManager;
import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.store.StoreManager;
import com.torlarex.locker.data.KeyguardPreferences;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.keyguard.music.MusicController;
import com.torlarex.locker.keyguard.special.AlarmReceiver;
import com.torlarex.locker.keyguard.special.HKBlankActivity;
import com.torlarex.locker.keyguard.special.PhoneStateChangedReceiver;
import com.torlarex.locker.keyguard.haokan.WallpaperAlarmManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Builds the lock screen as its service does (the app's download service bound), and tears it down. */
public final class TestHost {
    private TestHost() {
    }

    public static KeyguardHostManager start() {
        Application app = RuntimeEnvironment.getApplication();
        // singletons that keep receivers of an earlier test's application
        clear(WallpaperAlarmManager.class, "instance");
        clear(MusicController.class, "sInstance");
        clear(AlarmReceiver.class, "sInstance");
        PhoneStateChangedReceiver.setCurrentPhoneState(0);
        PhoneStateChangedReceiver.setNeedRelock(false);
        HKBlankActivity.setInstance(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        KeyguardHostManager manager = KeyguardHostManager.getInstance(app);
        idle(100);
        return manager;
    }

    public static void stop() {
        KeyguardHostManager.release();
        idle(100);
        // the carousel singleton keeps the first context it gets: later tests give it their own
        try {
            Field context = CarouselManager.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(CarouselManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Today's wallpapers of a subscribed category, downloaded and stored; with music, each has a track named "song i". */
    public static void todaysWallpapers(Application app, int count, boolean withMusic) {
        KeyguardPreferences.setShowAssetsWallpapersFlag(false); // past the first day: the bundled wallpapers no longer show
        StoryItem category = new StoryItem();
        category.setTypeId(3);
        category.setTypeName("City");
        category.setSelected(true);
        category.setPosition(1);
        CategoryDatabase.getInstance(app).replaceAll(Arrays.asList(category));
        WallpaperDB db = WallpaperDB.getInstance(app);
        WallpaperList list = new WallpaperList();
        for (int i = 1; i <= count; i++) {
            Wallpaper w = new Wallpaper();
            w.setStoryItem(category);
            w.setImgId(i);
            w.setDate(DateUtils.formatCompactToday());
            w.setToday(true);
            w.setImgUrl("http://127.0.0.1/files/" + i + ".png");
            w.setImgName("image " + i);
            w.setContent("about image " + i);
            if (withMusic) {
                MusicItem music = new MusicItem();
                music.setMusicId("m" + i);
                music.setName("song " + i);
                w.setMusic(music);
            }
            list.add(w);
        }
        db.replaceAllWallpapers(list);
        for (Wallpaper w : list) {
            StoreManager.saveWallpaper(w.getImgUrl(), Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        }
        for (Wallpaper w : db.queryAll()) {
            db.markDownloaded(w);
        }
    }

    /** Lets the wallpaper list load on its worker thread. */
    public static void waitForLoad() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle(100);
        }
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
