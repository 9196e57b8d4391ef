package com.velvotia.framework.lockscreen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The temporary activity hosts a theme game, hides on "hide" and sends "finish" when closed. */
@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {
    @Test
    public void hostsGameHidesAndSendsFinishWhenClosed() {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] finished = {false};
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                finished[0] = true;
            }
        }, new IntentFilter("finish"));
        Intent intent = new Intent("com.velvotia.lockscreen.StartLockscreenTempActivity")
                .putExtra("command", "play_game:snake;/themes/game").putExtra("type", 2010);
        ActivityController<TempActivity> controller = Robolectric.buildActivity(TempActivity.class, intent).setup();
        TempActivity activity = controller.get();
        TextView game = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("snake", game.getText().toString());

        context.sendBroadcast(new Intent("hide"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, game.getVisibility());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
    }
}
