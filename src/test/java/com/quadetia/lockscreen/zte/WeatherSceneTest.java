package com.quadetia.lockscreen.zte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quadetia.scene.SceneConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The ZTE weather scene sways its layers, turns rainy under a hard press and reports a released drag. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSceneTest {
    private static MotionEvent touch(int action, float x, float pressure) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 0, pressure, 1, 0, 1, 1, 0, 0);
    }

    @Test
    public void swaysRainsUnderPressAndReportsRelease() {
        final boolean[] released = {false};
        SceneConfig config = new SceneConfig(RuntimeEnvironment.getApplication(), "/none/", new SceneConfig.Listener() {
            public void onRelease() {
                released[0] = true;
            }
        });
        WeatherScene scene = new WeatherScene(config);
        assertSame(scene, config.scene);
        scene.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(0f, scene.layerMid.getTranslationX());

        scene.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0.2f));
        scene.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 0.9f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1f, scene.rain1.getAlpha(), 0.01f);
        scene.onTouchEvent(touch(MotionEvent.ACTION_UP, 2000, 0f));
        assertTrue(released[0]);
        scene.stop();
    }
}
