/*
 * A numeric PIN unlock view. Digits typed into the password entry light up four indicator dots,
 * and once four are entered the code is compared with the stored numeral. A match reports success
 * to the input listener and marks the host unlocked; a mismatch shakes the dots.
 * handleAttemptResult counts failures down from five, and on the fifth it disables entry and posts
 * a lockout message to its handler. HKBouncerPage drives visibility: playEntranceAnimation runs a
 * staggered rise-and-fade of every row once, until resetEntranceAnimation rearms it.
 */
package com.torlarex.locker.keyguard.security;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.util.TypefaceUtils;

public class KeyguardNumberUnlockView extends KeyguardAbsKeyInputView
        implements View.OnTouchListener, EmergencyCallButton.EmergencyCallCallback {

    private TextView forgetPasswordView;
    TextView      messageArea;
    /**
     * Attempts left before lockout; starts at 5 and goes back to 5 after a success or when lockout
     * begins.
     */
    private int    count                                 = 5;
    int passwordMaxLength                           = 30;
    private ImageView[]  passwordIndicators               = null;
    private int []       passwordIndicatorIds             = null;
    private LinearLayout bouncerFrame;
    private FrameLayout  row0;
    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    private RelativeLayout row5;
    TextView              backButton                      = null;
    EmergencyCallButton emergencyCallButton;
    /**
     * Message 0 is posted to it at lockout, and message 1 is cancelled in beforeTextChanged.
     */
    final   Handler       handler                         = new LockoutHandler(this);
    /**
     * Makes playEntranceAnimation run once per show; resetEntranceAnimation clears it.
     */
    private boolean       entranceAnimated                 = false;
    String      errorTip;
    private LinearLayout     imageRow;
    private float             density;
    private final int forgetPasswordOffset;
    private int messageOffset;
    private int row1Offset;
    private int row2Offset;
    private int row3Offset;
    private int row4Offset;
    private int row5Offset;

    public KeyguardNumberUnlockView(Context context) {
        this(context, null);
    }

    public KeyguardNumberUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorTip = context.getString(R.string.keyguard_setting_error_tip);
        density = DisplayUtils.getDensity(context);
        // Converts dp to pixels with the screen density; for example, at density 2.0 this gives 46
        // px (46.6 truncated).
        forgetPasswordOffset = (int) (density * 23.3f);
        messageOffset = (int) (density * 20.0f) * 2;
        // Truncated before doubling: at density 2.0, 53.3 dp becomes 106 and then 212, so each
        // keypad row starts 212 px below its resting place.
        row1Offset = (int) (density * 53.3f) * 2;
        row2Offset = (int) (density * 53.3f) * 2;
        row3Offset = (int) (density * 53.3f) * 2;
        row4Offset = (int) (density * 53.3f) * 2;
        // Here the doubling comes before truncation: at density 2.0 the product is 149.2, stored
        // as 149.
        row5Offset = (int) (density * 37.3f * 2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageArea = (TextView) findViewById(R.id.keyguard_message_area);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        row0 = (FrameLayout) findViewById(R.id.row0);
        row1 = (LinearLayout) findViewById(R.id.row1);
        row2 = (LinearLayout) findViewById(R.id.row2);
        row3 = (LinearLayout) findViewById(R.id.row3);
        row4 = (LinearLayout) findViewById(R.id.row4);
        row5 = (RelativeLayout) findViewById(R.id.row5);
        bouncerFrame = (LinearLayout) findViewById(R.id.keyguard_bouncer_frame);
        emergencyCallButton = (EmergencyCallButton) findViewById(R.id.emergency_call_button);
        // Registers this view so the button's emergency request reaches onEmergencyCall.
        emergencyCallButton.setCallback(this);
        initBackButton();
        initPasswordIndicators();

        // These touch listeners only change the text colour and return false, so click handling
        // still runs.
        emergencyCallButton.setOnTouchListener(this);
        backButton.setOnTouchListener(this);
        TypefaceUtils.setTypeface(forgetPasswordView, "font/Roboto-Medium.ttf", getContext());
        TypefaceUtils.setTypeface(messageArea, "font/Roboto-Medium.ttf", getContext());
        TypefaceUtils.setTypeface(emergencyCallButton, "font/Roboto-Medium.ttf", getContext());
        TypefaceUtils.setTypeface(backButton, "font/Roboto-Medium.ttf", getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch at or below the top of the keypad frame asks the ancestors not to intercept, so
        // a parent cannot take over a key press.
        if(event.getY() >= bouncerFrame.getTop()) {
            AppDebugLogger.d("KeyguardPatternUnlockView", "onInterceptTouchEvent.......=");
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always reports the event as consumed, even when no child handled it, so the rest of the
        // gesture keeps arriving here and does not fall through to views behind.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected int getPasswordEntryResId() {
        return R.id.passwordEntry;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // s is the text before the change; when it was empty, any pending message 1 is removed.
        if (s.length() == 0) {
            handler.removeMessages(1);
        }
    }
    private void initBackButton() {
        backButton = (TextView) findViewById(R.id.back_button);
        TypefaceUtils.setTypeface(backButton, "font/Roboto-Medium.ttf", getContext());
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new BackButtonClickListener(this));
            backButton.setOnLongClickListener(new BackButtonLongClickListener(this));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int newLength = passwordEntry.length();
        // Exactly four characters trigger a check; for example, typing the fourth digit gives
        // length 4 and runs checkPassword.
        boolean matched = newLength == 4;
        // reset cursor at the end of the text
        passwordEntry.setSelection(newLength);

        updateIndicators(newLength);
        updateBackButtonLabel(newLength);

        if (inputEventCallback != null && matched) {
            checkPassword();
            // After the check, DelayedCheckRunnable is posted to run one second later.
            postDelayed(new DelayedCheckRunnable(this), 1000);
        }
    }

    private void checkPassword() {
        String entry=passwordEntry.getText().toString();
        String pwd = KeyguardPreferences.getSecurityNumeral(getContext(), "");
        // Compares the typed text with the stored numeral by exact string equality.
        boolean success=pwd.equals(entry);
        if (success) {
            inputEventCallback.onPasswordResult(true);
            // On a match, the host is marked unlocked and its scrolling is turned off.
            KeyguardViewHostManager.getInstance().setUnlockState(true);
            KeyguardViewHostManager.getInstance().setScrollEnabled(false);
        } else {
            playErrorShake();
        }
        handleAttemptResult(success);
    }

    private void playErrorShake(){
        // The keyframes swing the dot row by ±25 px, then ±15, then ±6, and settle at 0 over one
        // second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageRow, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                .setDuration(1000);
        animator.addListener(new ShakeAnimatorListener(this));
        animator.start();
    }

    public void clearPassword(){
        // Skips setText when the entry is already empty, so the text watcher does not run again
        // for no change.
        if(passwordEntry.length()!= 0){
            passwordEntry.setText("");
        }
    }

    /**
     * Failure trace: count going from 5 to 4, 3 or 2 shows the plural "trials" message in red;
     * going from 2 to 1 shows the singular "trial". Going from 1 to 0 restores the normal prompt,
     * disables the entry, resets count to 5 and posts message 0 after one second. A success
     * restores the prompt and the full five attempts.
     */
    public void handleAttemptResult(final boolean success) {
        if(success){
            messageArea.setText(R.string.password_enter_code);
            messageArea.setTextColor(Color.WHITE);
            count = 5;
        }else{
            count--;
            if(count == 0) {
                messageArea.setText(R.string.password_enter_code);
                messageArea.setTextColor(Color.WHITE);
                passwordEntry.setEnabled(false);
                count = 5;
                handler.sendEmptyMessageDelayed(0, 1000);
            } else if (count > 1){
                messageArea.setTextColor(Color.RED);
                messageArea.setText(String.format(
                        getResources().getString(R.string.keyguard_setting_error_count),count, "trials"));
            }else{
                messageArea.setTextColor(Color.RED);
                messageArea.setText(String.format(
                        getResources().getString(R.string.keyguard_setting_error_count),count, "trial"));
            }
            messageArea.setVisibility(View.VISIBLE);
        }
    }

    private void initPasswordIndicators(){
        imageRow = (LinearLayout) findViewById(R.id.ll_images);
        // Four indicators, matching the four-character length that triggers a check.
        passwordIndicatorIds = new int[]{R.id.iv_password_01, R.id.iv_password_02, R.id.iv_password_03, R.id.iv_password_04};
        passwordIndicators= new ImageView[passwordIndicatorIds.length];
        for(int i=0; i<passwordIndicatorIds.length;++i){
            passwordIndicators[i] = (ImageView) findViewById(passwordIndicatorIds[i]);
        }
    }

    private void updateIndicators(int pwdLength){
        for(int i=0; i<passwordIndicators.length; ++i) {
            // For example, length 2 selects dots 0 and 1 and clears dots 2 and 3; any length of
            // four or more leaves all four selected.
            if(i<pwdLength){
                passwordIndicators[i].setSelected(true);
            }else{
                passwordIndicators[i].setSelected(false);
            }
        }
    }

    private void updateBackButtonLabel(int length) {
        // The label reads delete while any digit is present and cancel when the entry is empty.
        if(length>0){
            backButton.setText(getContext().getResources().
                    getString(R.string.keyguard_simple_number_delete));
        } else{
            backButton.setText(getContext().getResources().
                    getString(R.string.keyguard_simple_number_cancel));
        }
    }

    public void setErrorMessage(String message){
        messageArea.setText(message);
    }

    public void playEntranceAnimation() {
        if(!entranceAnimated) {
            requestLayout();
            AnimatorSet animatorSet=new AnimatorSet();

            ObjectAnimator forgetFadeInOutX = ObjectAnimator.ofFloat(forgetPasswordView, "scaleX", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator forgetFadeInOutY=ObjectAnimator.ofFloat(forgetPasswordView, "scaleY", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator forgetAlpha=ObjectAnimator.ofFloat(forgetPasswordView, "alpha", 0.f, 1f).setDuration(333);
            ObjectAnimator forgetTranslateUpAndDown = ObjectAnimator.ofFloat(forgetPasswordView, "translationY", forgetPasswordOffset, 0f).setDuration(333);
            forgetTranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            // Each element is set to its starting state before the set starts, so nothing shows at
            // its final position during the start delays.
            forgetPasswordView.setScaleX(0.5f);
            forgetPasswordView.setScaleY(0.5f);
            forgetPasswordView.setAlpha(0.f);
            forgetPasswordView.setTranslationY(forgetPasswordOffset);

            ObjectAnimator messageAreaFadeInOutX=ObjectAnimator.ofFloat(messageArea, "scaleX", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator messageAreaFadeInOutY=ObjectAnimator.ofFloat(messageArea, "scaleY", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator messageAreaAlpha=ObjectAnimator.ofFloat(messageArea, "alpha", 0.f, 1f).setDuration(333);
            ObjectAnimator messageAreaTranslateUpAndDown = ObjectAnimator.ofFloat(messageArea, "translationY", messageOffset, 0f).setDuration(333);
            messageAreaTranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            messageAreaFadeInOutX.setStartDelay(67);
            messageAreaFadeInOutY.setStartDelay(67);
            messageAreaAlpha.setStartDelay(67);
            messageAreaTranslateUpAndDown.setStartDelay(67);
            messageArea.setScaleX(0.5f);
            messageArea.setScaleY(0.5f);
            messageArea.setAlpha(0.f);
            messageArea.setTranslationY(messageOffset);

            ObjectAnimator row0FadeInOutX=ObjectAnimator.ofFloat(row0, "scaleX", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator row0FadeInOutY=ObjectAnimator.ofFloat(row0, "scaleY", 0.5f, 1.0f).setDuration(333);
            ObjectAnimator row0ImageViewAlpha=ObjectAnimator.ofFloat(row0, "alpha", 0.f, 1f).setDuration(333);
            // row0 uses the same offset and delay as the message area, so the two rise together.
            ObjectAnimator row0TranslateUpAndDown = ObjectAnimator.ofFloat(row0, "translationY", messageOffset, 0f).setDuration(333);
            row0TranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            row0FadeInOutX.setStartDelay(67);
            row0FadeInOutY.setStartDelay(67);
            row0ImageViewAlpha.setStartDelay(67);
            row0TranslateUpAndDown.setStartDelay(67);
            row0.setScaleX(0.5f);
            row0.setScaleY(0.5f);
            row0.setAlpha(0.f);
            row0.setTranslationY(messageOffset);

            // Keypad rows only fade and rise; unlike the elements above them, they are not scaled.
            ObjectAnimator row1AlphaAnimator=ObjectAnimator.ofFloat(row1, "alpha", 0, 1).setDuration(333);
            ObjectAnimator row1TranslateUpAndDown = ObjectAnimator.ofFloat(row1, "translationY", row1Offset, 0f).setDuration(333);
            row1TranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            row1.setAlpha(0.f);
            row1.setTranslationY(row1Offset);

            ObjectAnimator row2AlphaAnimator=ObjectAnimator.ofFloat(row2, "alpha", 0, 1).setDuration(333);
            ObjectAnimator row2TranslateUpAndDown = ObjectAnimator.ofFloat(row2, "translationY", row2Offset, 0f).setDuration(333);
            row2TranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            // Delays of 0, 67, 133 and 200 ms for rows 1 to 4 make the keypad appear row by row
            // from the top.
            row2AlphaAnimator.setStartDelay(67);
            row2TranslateUpAndDown.setStartDelay(67);
            row2.setAlpha(0.f);
            row2.setTranslationY(row2Offset);

            ObjectAnimator row3AlphaAnimator=ObjectAnimator.ofFloat(row3, "alpha", 0, 1).setDuration(333);
            ObjectAnimator row3TranslateUpAndDown = ObjectAnimator.ofFloat(row3, "translationY", row3Offset, 0f).setDuration(333);
            row3TranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            row3AlphaAnimator.setStartDelay(133);
            row3TranslateUpAndDown.setStartDelay(133);
            row3.setAlpha(0.f);
            row3.setTranslationY(row3Offset);

            ObjectAnimator row4AlphaAnimator=ObjectAnimator.ofFloat(row4, "alpha", 0, 1).setDuration(333);
            ObjectAnimator row4TranslateUpAndDown = ObjectAnimator.ofFloat(row4, "translationY", row4Offset, 0f).setDuration(333);
            row4TranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            row4AlphaAnimator.setStartDelay(200);
            row4TranslateUpAndDown.setStartDelay(200);
            row4.setAlpha(0.f);
            row4.setTranslationY(row4Offset);
            AppDebugLogger.d("KeyguardNumberUnlockView","row4.getHeight(): " + row4Offset + "  mDestiny: " + density);

            ObjectAnimator row5fadeAnimator=ObjectAnimator.ofFloat(row5, "alpha", 0.f, 1f).setDuration(333);
            row5fadeAnimator.setStartDelay(67);
            ObjectAnimator row5TranslateUpAndDown = ObjectAnimator.ofFloat(row5, "translationY", row5Offset, 0f).setDuration(333);
            row5TranslateUpAndDown.setInterpolator(new DecelerateInterpolator(1.5f));
            row5TranslateUpAndDown.setStartDelay(67);
            row5.setAlpha(0.f);
            row5.setTranslationY(row5Offset);


            // with() starts every animator together, so the stagger comes only from the individual
            // start delays; the last row finishes at 200 + 333 = 533 ms.
            animatorSet.play(forgetTranslateUpAndDown)
                    .with(forgetFadeInOutX)
                    .with(forgetAlpha).with(forgetFadeInOutY)
                    .with(messageAreaTranslateUpAndDown).with(messageAreaFadeInOutY)
                    .with(messageAreaFadeInOutX).with(messageAreaAlpha)
                    .with(row0TranslateUpAndDown).with(row0FadeInOutX).with(row0FadeInOutY)
                    .with(row0ImageViewAlpha)
                    .with(row1TranslateUpAndDown)
                    .with(row1AlphaAnimator)
                    .with(row2TranslateUpAndDown)
                    .with(row2AlphaAnimator)
                    .with(row3TranslateUpAndDown)
                    .with(row3AlphaAnimator)
                    .with(row4TranslateUpAndDown)
                    .with(row4AlphaAnimator)
                    .with(row5TranslateUpAndDown)
                    .with(row5fadeAnimator);
            animatorSet.start();
            entranceAnimated=true;
        }
    }

    public void resetEntranceAnimation() {
        entranceAnimated=false;
    }

    @Override
    public void onEmergencyCall() {
        // Forwards the button's request to inputEventCallback, which HKBouncerPage sets when it
        // creates this view.
        inputEventCallback.requestEmergencyCall();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action=event.getActionMasked();
        switch(v.getId()) {
            case R.id.emergency_call_button :
                if(action==MotionEvent.ACTION_DOWN){
                    // The pressed colour is set on down, and up or cancel restores white, so an
                    // aborted press does not leave the label dimmed.
                    emergencyCallButton.setTextColor(getResources().getColor(R.color.press_text_white));
                }
                if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
                    emergencyCallButton.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.back_button :
                if(action==MotionEvent.ACTION_DOWN){
                    backButton.setTextColor(getResources().getColor(R.color.press_text_white));
                }
                if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
                    backButton.setTextColor(getResources().getColor(R.color.white));
                }
                break;
        }
        return false;
    }
}
