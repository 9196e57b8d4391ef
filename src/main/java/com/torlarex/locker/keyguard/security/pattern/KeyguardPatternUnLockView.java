/*
 * Hosts the pattern lock screen by wiring a LockPatternView to PatternEventListener and checking
 * finished patterns against the stored pattern string. Wrong patterns decrement a five-try
 * counter; the fifth since the last success or lockout makes setState hand the message line to
 * CountdownHandler for a 30-second lockout. startEntranceAnimation plays a one-time shake of the
 * cells plus a fade-in of the title and back button; resetPattern re-arms it. animateCell is the
 * CellAnimator side of that shake, built on FadeUpdateListener and RunOnEndListener. Views are
 * looked up in onFinishInflate, so every other method needs inflation to have finished.
 */
package com.torlarex.locker.keyguard.security.pattern;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.util.VibratorUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.security.CellAnimator;
import com.torlarex.locker.keyguard.security.KeyboardInputListener;
import com.torlarex.locker.keyguard.security.LockPatternView;
import com.torlarex.locker.keyguard.security.PatternUtils;
import com.torlarex.locker.keyguard.security.ShakeAnimator;
import com.torlarex.locker.util.TypefaceUtils;

import java.util.List;

/**
 * 图案解锁界面
 *
 */
public class KeyguardPatternUnLockView extends LinearLayout implements
        CellAnimator<LockPatternView.CellState>,KeyboardInputListener {
    LockPatternView patternView;
    private final ShakeAnimator shaker;
    private TextView backButton;
    /**
     * Format string that CountdownHandler fills with lockoutSeconds on each tick.
     */
    String errorTip;
    /**
     * Attempts left before lockout; verifyPattern decrements it, and a success or the start of a
     * lockout resets it to 5.
     */
    private int count = 5;
    /** lockout seconds. */
    int lockoutSeconds = 30;
    TextView messageView;
    private Interpolator interpolator = new DecelerateInterpolator(1.5f);

    enum PatternState {
        NORMAL, INVALID, FAIL, SUCCESS
    }

    /** is locked. */
    boolean locked = false;
    /**
     * Makes startEntranceAnimation play once; resetPattern clears it.
     */
    private boolean animationStarted = false;
    /**
     * Pixel offset from which the title and back button slide up.
     */
    private int translationOffset;
    private float density;
    private LockPatternView.PatternListener patternListener = new PatternEventListener(this);

    public KeyguardPatternUnLockView(Context context) {
        this(context, null);
    }

    public KeyguardPatternUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shaker = new ShakeAnimator(context, 333L, 1.5F, 2.0F, interpolator);
        errorTip = context.getString(R.string.keyguard_setting_error_tip);
        density = DisplayUtils.getDensity(context);
        // The cast truncates before the doubling: at density 2.625, 52.5 becomes 52 and the offset
        // is 104 px.
        translationOffset = 2 * (int) (density * 20f);
    }

    @Override
    protected void onFinishInflate() {
        messageView = findViewById(R.id.keyguard_message_area);
        backButton = findViewById(R.id.pattern_back_button);
        patternView = findViewById(R.id.keyguard_pattern_unlock_view);
        // Finished patterns go to onPatternDetected, which checks their length before
        // verifyPattern sees them.
        patternView.setOnPatternListener(patternListener);
        TypefaceUtils.setTypeface(messageView, "font/Roboto-Medium.ttf", getContext());
        TypefaceUtils.setTypeface(backButton, "font/Roboto-Medium.ttf", getContext());
        backButton.setOnClickListener(new BackButtonClickListener(this));
        setState(PatternState.NORMAL);
    }

    /**
     * Must be set before a correct pattern is drawn, because verifyPattern calls onUnlocked on it
     * without a null check.
     */
    public KeyboardInputListener securityCallback;

    public void setInputEventCallback(KeyboardInputListener securityCallback) {
        this.securityCallback = securityCallback;
    }

    @Override
    public void animateCell(LockPatternView.CellState cell, long delay, long duration,
                            float finalTranslationY, boolean discardLastCell,
                            Interpolator interpolator, Runnable finishRunnable) {
        // discardLastCell picks the direction. True fades the cell in from alpha 0 while it moves
        // from finalTranslationY back to 0; false moves it from 0 to finalTranslationY while
        // fading out. Example: 40 with true gives translateY 40 to 0 and alpha 0 to 1.
        if (discardLastCell) {
            cell.alpha = 0.0f;
        }
        // The start position is set before the animator exists, so the invalidate below already
        // draws it.
        cell.translateY = discardLastCell ? finalTranslationY : 0.0f;

        final ValueAnimator animator = ValueAnimator.ofFloat(cell.translateY,
                discardLastCell ? 0.0f : finalTranslationY);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new FadeUpdateListener(this, discardLastCell, cell));

        // When a finish action is given, RunOnEndListener runs it once the animator ends.
        if (finishRunnable != null) {
            animator.addListener(new RunOnEndListener(this, finishRunnable));
        }
        animator.start();
        patternView.invalidate();
    }

    public void startEntranceAnimation() {
        if (!animationStarted) {
            // Clipping is off so shaken cells can draw past the layout's bounds;
            // ClipRestoreRunnable turns it back on when the shaker runs it.
            setClipping(false);
            shaker.startAnimation(patternView.getCellStates(), new ClipRestoreRunnable(this),
                    this, 67L);

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator titleScaleX = ObjectAnimator.ofFloat(messageView, "scaleX", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator titleScaleY = ObjectAnimator.ofFloat(messageView, "scaleY", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(messageView, "alpha", 0.0f, 1.0f).setDuration(333);
            ObjectAnimator titleTransY = ObjectAnimator.ofFloat(messageView, "translationY", translationOffset, 0.0f)
                    .setDuration(333);
            titleTransY.setInterpolator(new DecelerateInterpolator(1.5f));

            // Views are preset to the animators' start values so they do not appear at full size
            // and opacity before the animators take over.
            messageView.setScaleX(0.5f);
            messageView.setScaleY(0.5f);
            messageView.setAlpha(0f);
            messageView.setTranslationY(translationOffset);
            ObjectAnimator buttonAlpha = ObjectAnimator.ofFloat(backButton, "alpha", 0.0f, 1.0f).setDuration(333);
            // The back button trails the title by 300 ms, which is why its alpha and offset are
            // also preset below.
            buttonAlpha.setStartDelay(300);
            ObjectAnimator buttonTransY = ObjectAnimator.ofFloat(backButton, "translationY", translationOffset, 0.0f)
                    .setDuration(333);
            buttonTransY.setInterpolator(new DecelerateInterpolator(1.5f));
            buttonTransY.setStartDelay(300);
            backButton.setAlpha(0f);
            backButton.setTranslationY(translationOffset);

            // All six animators start together; only the button pair waits out its delay.
            animatorSet.play(titleTransY).with(titleScaleY).with(titleScaleX)
                    .with(titleAlpha).with(buttonAlpha).with(buttonTransY);
            animatorSet.start();
            animationStarted = true;
        }
    }

    /**
     * set message text.
     */
    private void updateMessage() {
        // Does nothing while locked, so the countdown text stays. With 5 attempts left it restores
        // the prompt; with 1 to 4 it shows the red remaining count, singular at 1; at 0 it changes
        // nothing.
        DebugLogUtil.d("KeyguardLockPatternView", "setMessageText count: " + count);
        if (!locked) {
            if (count == 5) {
                setState(PatternState.NORMAL);
            } else if (count > 0) {
                messageView.setTextColor(0xffff0000);
                messageView.setVisibility(VISIBLE);
                if (count > 1) {
                    messageView.setText(String.format(
                            getResources().getString(R.string.keyguard_setting_error_count),
                            count, "trials"));
                } else {
                    messageView.setText(String.format(
                            getResources().getString(R.string.keyguard_setting_error_count),
                            count, "trial"));
                }
            }
        }
    }

    public boolean resetPattern(Runnable finishRunnable) {
        // Clears the drawn cells and re-arms the entrance animation for the next showing; the
        // result is always true.
        patternView.clearPattern();
        animationStarted = false;
        updateMessage();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches at or below the grid's top ask ancestors not to intercept, so a scrolling parent
        // cannot take over a pattern drag; the event still goes through the normal intercept path.
        if (event.getY() >= patternView.getTop()) {
            AppDebugLogger.d("KeyguardPatternUnlockView", "onInterceptTouchEvent.......=");
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reporting every event as handled makes the parent keep routing the rest of the gesture
        // here, even when no child consumed it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    final void verifyPattern(List<LockPatternView.Cell> pattern) {
        String patternStr = PatternUtils.patternToString(pattern);
        DebugLogUtil.d("KeyguardLockPatternView", "patternStr length: " + patternStr.length());
        PatternState patternState = patternStr.equals(KeyguardPreferences.getPatternPassword(getContext())) ?
                PatternState.SUCCESS : PatternState.FAIL;
        if (patternState == PatternState.SUCCESS) {
            // On success the callback is told first, then the host is marked unlocked and its
            // scrolling is disabled.
            securityCallback.onUnlocked(true);
            KeyguardViewHostManager.getInstance().setUnlockState(true);
            KeyguardViewHostManager.getInstance().setScrollEnabled(false);
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            vibrate();
            // Only full-length wrong patterns cost an attempt; short ones are reported as INVALID
            // before reaching here.
            count--;
        }
        // SUCCESS resets the counter; FAIL reads the count that was just decremented.
        setState(patternState);
    }

    @Override
    public void onUnlocked(boolean success) {

    }

    public void setState(PatternState state) {
        // SUCCESS and NORMAL show the white prompt; INVALID shows the red too-short message and
        // leaves the counter alone.
        if (state == PatternState.SUCCESS) {
            messageView.setVisibility(VISIBLE);
            messageView.setTextColor(0xffffffff);
            messageView.setText(R.string.pattern_enter_code);
            count = 5;
        } else if (state == PatternState.INVALID) {
            messageView.setText(R.string.paint_pattern_less_four);
            messageView.setTextColor(0xffff0000);
            messageView.setVisibility(VISIBLE);
        } else if (state == PatternState.NORMAL) {
            messageView.setText(R.string.pattern_enter_code);
            messageView.setTextColor(0xffffffff);
            messageView.setVisibility(VISIBLE);
        } else {
            // Zero attempts left starts a lockout: the counter refills to 5 and message 0 lets
            // CountdownHandler take over the text. Example: five wrong patterns take count to 4,
            // 3, 2, 1 and 0, showing "trials" three times, then "trial", then the countdown.
            if (count == 0) {
                messageView.setText("");
                count = 5;
                mHandler.sendEmptyMessage(0);
            } else if (count > 1) {
                messageView.setText(String.format(
                        getResources().getString(R.string.keyguard_setting_error_count),
                        count, "trials"));
            } else {
                messageView.setText(String.format(
                        getResources().getString(R.string.keyguard_setting_error_count),
                        count, "trial"));
            }
            messageView.setTextColor(0xffff0000);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Bound to this view; during a lockout it posts its own message again each second.
     */
    final Handler mHandler = new CountdownHandler(this);

    private void vibrate() {
        VibratorUtils.vibrate(getContext(), 100);
    }

    final void setClipping(boolean enabled) {
        // Both flags are toggled so shaken cells can draw over padding and outside their own
        // bounds.
        setClipChildren(enabled);
        setClipToPadding(enabled);
    }

    public void setSecurityCallback(KeyboardInputListener securityCallback) {
        this.securityCallback = securityCallback;
    }


}
