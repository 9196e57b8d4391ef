/*
 * Sets or verifies a numeric lock-screen password typed on a KeyguardNumberView. The keyboard
 * calls onPasswordChanged, and a complete entry picks a step and hands off to onConfirm. onConfirm
 * checks the stored numeral, records a first entry or compares the confirmation, then clears the
 * input and resets the step. Whether verification or setup runs is fixed at creation from the host
 * state code and the "replace_password" extra. The window gets a blurred background on every
 * resume, and the action bar, message and keyboard rows slide in with a staggered animation
 * shortly after creation.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.security.KeyboardInputListener;
import com.torlarex.locker.keyguard.security.KeyguardNumberView;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyguardPasswordActivity extends Activity implements OnClickListener, KeyboardInputListener {
	private LinearLayout actionBarLayout;
	private ImageView actionBarBack;
	private TextView actionBarTitle;
	private RelativeLayout passwordLayout;
	private TextView settingMsg;
	private KeyguardNumberView keyboard;
	private String firstPassword;
    private String confirmPassword;
    private boolean replacePassword;
    private boolean hasPassword;
    /**
     * -1 means no pending action; onPasswordChanged sets 1, 2 or 3 just before calling onConfirm,
     * which sets it back.
     */
    private int step = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onConfirm, which reads and writes preferences through it.
		mContext = getApplicationContext();
		setContentView(R.layout.keyguard_password);
		initViews();
		applyFonts();
        WindowInsetsUtils.applyWindowInsets(this, passwordLayout, null);
		startEnterAnimation();
	}

	private void initViews() {
		// Verify mode applies when the state code is 1 and the intent did not ask to replace the
		// password.
		hasPassword = KeyguardHostManager.getStateCode() == 1;
		passwordLayout = (RelativeLayout) findViewById(R.id.keyguard_password_layout);
		actionBarLayout = (LinearLayout) findViewById(R.id.actionbar_layout);
		actionBarTitle = (TextView) findViewById(R.id.actionBar_title);
		actionBarTitle.setText(getResources().getString(R.string.keyguard_password));
		actionBarBack = (ImageView) findViewById(R.id.actionBar_back);
		actionBarBack.setOnClickListener(this);
		settingMsg = (TextView) findViewById(R.id.keyguard_setting_msg);
        replacePassword = getIntent().getBooleanExtra("replace_password", false);
        int resId = (hasPassword && !replacePassword) ? R.string.keyguard_setting_verification : R.string.keyguard_setting_input_pass;
        settingMsg.setText(resId);
        keyboard = (KeyguardNumberView) findViewById(R.id.keyguard_setting_keyboard);
        keyboard.setInputEventCallback(this);
        keyboard.setMessageView(settingMsg);
        collectAnimViews();
	}

	private void collectAnimViews() {
		// Cleared first so a repeated call does not list views twice; the order of additions sets
		// the animation order.
		animViews.clear();
		animViews.add(actionBarLayout);
		animViews.add(settingMsg);
		View row0 = findViewById(R.id.row0);
		View row1 = findViewById(R.id.row1);
		View row2 = findViewById(R.id.row2);
		View row3 = findViewById(R.id.row3);
		View row4 = findViewById(R.id.row4);
		animViews.add(row0);
		animViews.add(row1);
		animViews.add(row2);
		animViews.add(row3);
		animViews.add(row4);
	}

	private void applyFonts() {
		TypefaceUtils.setTypeface(actionBarTitle, "font/Roboto-Light.ttf", getApplicationContext());
		TypefaceUtils.setTypeface(settingMsg, "font/Roboto-Light.ttf", getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBlurBackground();
		AnalyticsDispatcher.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtn:
			onConfirm();
			break;
		case R.id.cancelBtn:
			finish();
			break;
		case R.id.actionBar_back:
			finish();
		}
	}

	private void onConfirm() {
        String password = keyboard.getPassword();
        switch (step) {
            case 1:
                // Example: with no password set, typing 1234 lands here, and 1234 again goes to
                // step 2 and is saved. Typing 5678 the second time clears both entries, so the
                // next complete entry starts again at step 1.
                firstPassword = password;
                settingMsg.setText(R.string.keyguard_setting_input_again);
                break;
            case 2:
                confirmPassword = password;
                if (confirmPassword.equals(firstPassword)) {
                	// Stores mode 1 together with the numeral, then asks the host manager to
                	// update its security mode.
                	KeyguardPreferences.setSecurityMode(mContext, 1);
                	KeyguardPreferences.setSecurityNumeral(mContext, password);
                	KeyguardViewHostManager.getInstance().updateSecurityMode();
                    finish();
                } else {
                    confirmPassword = firstPassword = null;
                    settingMsg.setText(R.string.keyguard_setting_input_pass_err);
                }
                break;
            case 3:
                // On a match SelectPasswordActivity opens and this screen closes; a mismatch only
                // shows the retry message.
                if (password.equals(KeyguardPreferences.getSecurityNumeral(mContext, ""))) {
                    startActivity(new Intent(this, SelectPasswordActivity.class));
                    finish();
                } else {
                    settingMsg.setText(R.string.keyguard_setting_again);
                }
            default:
                break;
        }
        // Runs for every step, including -1, so even a confirm with no pending step empties the
        // entry.
        keyboard.clearText();
        step = -1;
	}

	@Override
	public void onPasswordChanged(boolean complete) {
		if (!complete) {
			// When the first digit of a new attempt is typed in verify mode, the prompt changes
			// from any retry message back to the verification text.
			if (keyboard.getPasswordEntry().length() == 1 && hasPassword && !replacePassword) {
                settingMsg.setText(R.string.keyguard_setting_verification);
			}
		} else {
			// Verification takes priority over setup; in setup, a missing first entry means this
			// is the first pass.
			if (hasPassword && !replacePassword) {
				Log.e("ppp","mima password  3");
                step = 3;
            } else if (firstPassword == null) {
            	Log.e("ppp","mima password  1");
                step = 1;
            } else {
            	Log.e("ppp","mima password  2");
                step = 2;
            }
			onConfirm();
		}
	}

	@Override
	public void onInputFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onInputCleared() {
	}

	private void setBlurBackground() {
        Bitmap bitmap = BlurDrawableHelper.loadBlurBitmap(this);
        if (bitmap != null) {
            blurBitmap = bitmap;
            // The loaded bitmap is copied as a mutable ARGB_8888 bitmap before blurring; if
            // loading returns null, the current background stays.
            blurBitmap = KeyguardUtils.getBlurBitmap(this, blurBitmap.copy(Bitmap.Config.ARGB_8888, true), true);
            getWindow().setBackgroundDrawable(new BitmapDrawable(blurBitmap));
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsDispatcher.onPause(this);
	}

	Context mContext;
	private Handler mHandler = new Handler();
	private List<View> animViews = new ArrayList<View>();
	private static final int START_ANIMATOR = 66;
	private static final int ANIM_OFFSET = 300;
	Bitmap blurBitmap = null;

	private Animator createEnterAnimator() {
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		PropertyValuesHolder trans = PropertyValuesHolder.ofFloat("translationY", ANIM_OFFSET, 0f);
		int childCount = animViews.size();
		View animView;
		ObjectAnimator animator;
		AnimatorSet.Builder builder = null;
		AnimatorSet set = new AnimatorSet();
		for (int i = 0; i < childCount; i++) {
			animView = animViews.get(i);
			animator = ObjectAnimator.ofPropertyValuesHolder(animView, alpha, trans);
			// Each view starts 66 ms after the one before it: with the seven views collected, the
			// last starts 396 ms in and, with a 400 ms duration, ends about 796 ms after the set
			// starts.
			animator.setStartDelay(START_ANIMATOR * i);
			// Hidden and offset right away so the views stay invisible during the 500 ms wait
			// before the set starts.
			animView.setAlpha(0);
			animView.setTranslationY(ANIM_OFFSET);
			if (i == 0) {
				// The first animator anchors the builder and the rest join it with with(), so all
				// start together and differ only by their delays.
				builder = set.play(animator);
			} else {
				builder.with(animator);
			}
		}
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(400);
		return set;
	}

	private void startEnterAnimation() {
		Animator animator = createEnterAnimator();
		// Posted 500 ms later through a runnable that holds the activity and the animator.
		mHandler.postDelayed(new StartAnimatorRunnable(this, animator), 500);
	}

}
