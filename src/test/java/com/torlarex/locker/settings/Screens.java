package com.torlarex.locker.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.entity.StoryItem;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.TestHost;

import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the settings screens: stored categories, the running lock screen, time passing. */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Categories 1..n named "Category i"; the even ones subscribed. */
    static void categories(int n) {
        // the database singleton outlives a test: start from an empty table
        CategoryDatabase.getInstance(app()).deleteAll();
        for (int i = 1; i <= n; i++) {
            StoryItem c = new StoryItem();
            c.setTypeId(i);
            c.setTitle("Category " + i);
            c.setTypeName("Category " + i);
            c.setSelected(i % 2 == 0);
            CategoryDatabase.getInstance(app()).insert(c);
        }
    }

    /** The lock screen as the service builds it; with returning=true the first-run guide is done. */
    static KeyguardHostManager lockScreen(boolean returning) {
        if (returning) {
            KeyguardPreferences.markExperienceLockClicked(app());
            KeyguardPreferences.setExperienceLockFlag(true);
        }
        return TestHost.start();
    }

    static void stop() {
        TestHost.stop();
    }

    /** Lets worker threads run and the main looper's clock move on by about five seconds. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that the given one started last, opened. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the activity out at a phone size, draws it and leaves it as target/<name>.png. */
    static void screenshot(Activity a, String name) throws Exception {
        View view = a.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        settle();
    }
}
