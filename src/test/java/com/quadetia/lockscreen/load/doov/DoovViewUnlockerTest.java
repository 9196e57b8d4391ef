package com.quadetia.lockscreen.load.doov;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadetia.framework.DoovHostInfo;
import com.quadetia.framework.unlocker.UnlockerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Doov host loads the slider unlock view; a drag to the right unlocks, with sparkles on the way. */
@RunWith(RobolectricTestRunner.class)
public class DoovViewUnlockerTest {
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void sliderDraggedRightUnlocks() {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] unlocked = {false};
        DoovHostInfo info = new DoovHostInfo(context, context.getFilesDir() + "/", new DoovHostInfo.Callback() {
            public void unlock() {
                unlocked[0] = true;
            }
        });
        UnlockerPlugin plugin = new DoovViewUnlocker();
        ViewGroup layout = (ViewGroup) plugin.loadUnlockerView("yjzq", info);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        View slider = layout.getChildAt(0);

        touch(slider, MotionEvent.ACTION_DOWN, 10);
        touch(slider, MotionEvent.ACTION_MOVE, 10 + slider.getWidth());
        assertTrue(layout.getChildCount() > 1);
        touch(slider, MotionEvent.ACTION_UP, 10 + slider.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(unlocked[0]);
        plugin.onDestory();
        assertNull(plugin.loadUnlockerView("none", info));
    }
}
