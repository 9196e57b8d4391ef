package com.torlarex.locker.keyguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.pritevik.storylocker.appdownload.DownloadService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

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
