package com.torlarex.locker.keyguard.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.security.pattern.KeyguardPatternUnLockView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN and pattern bouncers lock out after five wrong tries and unlock on the right one; the keypad of the password screen. */
@RunWith(RobolectricTestRunner.class)
public class BouncerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        KeyguardPreferences.setSecurityMode(app, 0);
        TestHost.stop();
    }

    /** Shows the lock screen (screen off) and asks to unlock it: the bouncer comes up. */
    private KeyguardHostManager lockAndAskToUnlock(int mode) {
        KeyguardPreferences.setSecurityMode(app, mode);
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.idle(500);
        assertTrue(host.isHostVisible());
        KeyguardViewHostManager.getInstance().handleUnlockRequest(true, false);
        TestHost.idle(500);
        return host;
    }

    private static void type(View pad, String digits) {
        List<View> keys = new ArrayList<>();
        collectKeys(pad, keys);
        for (char c : digits.toCharArray()) {
            for (View key : keys) {
                if (((TextView) key).getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                }
            }
        }
        TestHost.idle(1500);
    }

    private static void collectKeys(View view, List<View> keys) {
        if (view instanceof NumPadKey) {
            keys.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectKeys(((ViewGroup) view).getChildAt(i), keys);
            }
        }
    }

    @Test
    public void pinLocksOutAfterFiveWrongTriesAndUnlocksWithTheRightOne() {
        KeyguardPreferences.setSecurityNumeral(app, "1234");
        KeyguardHostManager host = lockAndAskToUnlock(1);
        KeyguardNumberUnlockView bouncer = TestHost.find(KeyguardViewHostManager.getInstance().getKeyguardHostView(),
                KeyguardNumberUnlockView.class);
        for (int i = 0; i < 5; i++) {
            type(bouncer, "0000");
        }
        assertFalse(bouncer.getPasswordEntry().isEnabled());
        TextView message = bouncer.findViewById(R.id.keyguard_message_area);
        assertTrue(message.getText().toString().contains("30"));
        TestHost.idle(31000);
        assertTrue(bouncer.getPasswordEntry().isEnabled());
        type(bouncer, "1234");
        assertFalse(host.isHostVisible());
    }

    private static void draw(LockPatternView view, int... cells) {
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action,
                    w * (cells[i] % 3 + 0.5f), h * (cells[i] / 3 + 0.5f), 0));
        }
        int last = cells[cells.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length * 20, MotionEvent.ACTION_UP,
                w * (last % 3 + 0.5f), h * (last / 3 + 0.5f), 0));
        TestHost.idle(1500);
    }

    @Test
    public void patternLocksOutAfterFiveWrongTriesAndUnlocksWithTheRightOne() {
        KeyguardPreferences.setPatternPassword(app, "0125");
        KeyguardHostManager host = lockAndAskToUnlock(2);
        KeyguardPatternUnLockView bouncer = TestHost.find(KeyguardViewHostManager.getInstance().getKeyguardHostView(),
                KeyguardPatternUnLockView.class);
        LockPatternView pattern = bouncer.findViewById(R.id.keyguard_pattern_unlock_view);
        if (pattern.getWidth() == 0) {
            pattern.layout(0, 0, 600, 600);
        }
        for (int i = 0; i < 5; i++) {
            draw(pattern, 0, 3, 6, 7);
        }
        assertFalse(pattern.isEnabled());
        TestHost.idle(31000);
        assertTrue(pattern.isEnabled());
        draw(pattern, 0, 1, 2, 5);
        assertFalse(host.isHostVisible());
    }

    @Test
    public void keypadReportsFourDigits() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.keyguard_password);
        KeyguardNumberView keypad = activity.findViewById(R.id.keyguard_setting_keyboard);
        final List<Boolean> reports = new ArrayList<>();
        keypad.setInputEventCallback(new KeyboardInputListener() {
            @Override
            public void onPasswordChanged(boolean complete) {
                reports.add(complete);
            }
        });
        View delete = keypad.findViewById(R.id.delete_button);
        type(keypad, "123");
        assertEquals(View.VISIBLE, delete.getVisibility());
        type(keypad, "4");
        assertEquals(Boolean.TRUE, reports.get(reports.size() - 1));
        assertEquals("1234", keypad.getPassword());
        delete.performClick();
        assertEquals(Boolean.FALSE, reports.get(reports.size() - 1));
        assertTrue(delete.performLongClick());
        assertEquals("", keypad.getPassword());
        assertEquals(View.INVISIBLE, delete.getVisibility());
    }
}
