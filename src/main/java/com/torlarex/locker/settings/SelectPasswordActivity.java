/*
 * Lets the user pick the lock type from three radio buttons: slide, numeral and pattern. The
 * button matching KeyguardHostManager's state code starts checked. Tapping numeral or pattern
 * opens KeyguardPasswordActivity or KeyguardPatternActivity with a replace flag that is true when
 * that type is already active, then closes this screen. Group check changes go to
 * PasswordRadioListener. The header and buttons get an entry animation posted 500 ms after
 * onCreate, and a blurred background is created in onStart and cleared in onStop.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPasswordActivity extends Activity implements View.OnClickListener{

	private int[] radioIds;
	private RadioButton[] radioButtons;
	RadioGroup radioGroup = null;
	private LinearLayout selectLayout;
	private TextView actionBarTitle;
	private ImageView actionBarBack;


	private List<View> animViews = new ArrayList<View>();

	/**
	 * SelectPasswordHandler is built with this activity and carries the delayed entry-animation
	 * runnable.
	 */
	private Handler mHandler = new SelectPasswordHandler(this);
	private RadioGroup.OnCheckedChangeListener passwordRadioListener = new PasswordRadioListener(this);
	
	Bitmap blurBitmap = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyguard_setting);
		init();
		
		WindowInsetsUtils.applyWindowInsets(this, selectLayout, null);
		
		startEnterAnimation();
	}
	
	@SuppressLint("NewApi")
	private void init() {

		// The order must stay slide, numeral, pattern, because the state code indexes radioButtons
		// and the open methods test codes 1 and 2.
		radioIds = new int[] { R.id.keyguard_setting_radio_slide,
				R.id.keyguard_setting_radio_numeral,
				R.id.keyguard_setting_pattern };

		selectLayout = (LinearLayout) findViewById(R.id.keyguard_select_layout);

		// Must come before collectAnimViews, which reads radioButtons.
		initRadioButtons();

		actionBarTitle = (TextView) findViewById(R.id.actionBar_title);
		TypefaceUtils.setTypeface(actionBarTitle, "font/Roboto-Light.ttf",
				getApplicationContext());
		actionBarTitle.setText(getResources().getString(R.string.keyguard_password));
		actionBarBack = (ImageView) findViewById(R.id.actionBar_back);
		actionBarBack.setOnClickListener(this);
		
		collectAnimViews();
	}

	/**
	 * The slide button has no case here; only numeral and pattern taps open a setup screen, and
	 * either back id finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.amigo_action_bar_back:
			finish();
			break;

		case R.id.actionBar_back:
			finish();
			break;
			
		case R.id.keyguard_setting_radio_numeral:
			openPasswordActivity();
			break;
			
		case R.id.keyguard_setting_pattern:
			openPatternActivity();
			break;
		}

	}

	private void initRadioButtons() {

		radioButtons = new RadioButton[radioIds.length];
		for (int i = 0; i < radioIds.length; i++) {
			radioButtons[i] = (RadioButton) findViewById(radioIds[i]);
			radioButtons[i].setOnClickListener(this);
			TypefaceUtils.setTypeface(radioButtons[i], "font/Roboto-Light.ttf",
					getApplicationContext());
		}

		radioGroup = (RadioGroup) findViewById(R.id.keyguard_setting_radiogroup);

		// the state code is the index of the matching radio button
		radioButtons[KeyguardHostManager.getStateCode()].setChecked(true);
			
		// The listener is attached after setChecked, so the initial check does not reach it. The
		// state code must be 0, 1 or 2, since radioButtons has three entries.
		radioGroup.setOnCheckedChangeListener(passwordRadioListener);
	}

	private void openPasswordActivity() {
		Intent passwordIntent = new Intent(this,
				KeyguardPasswordActivity.class);
		// True only when the state code is 1, the numeral mode.
		boolean setPassword = KeyguardHostManager.getStateCode() == 1;
		passwordIntent.putExtra("replace_password", setPassword);

		startActivity(passwordIntent);
		finish();
	}

	private void openPatternActivity() {
		Intent patternIntent = new Intent(this, KeyguardPatternActivity.class);

		// With state code 2 this is true, so KeyguardPatternActivity skips its old-pattern check
		// and goes straight to recording a new pattern.
		boolean setPattern = KeyguardHostManager.getStateCode() == 2;
		patternIntent.putExtra("replace_pattern", setPattern);

		startActivity(patternIntent);
		// Finishing after the start keeps this chooser out of the back stack.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		Log.e("KeyguardSettingActivity==>", "onBackPressed");
		
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AnalyticsDispatcher.onResume(this);
	}

	@Override
	protected void onStop() {
		// Releases the blur drawable that onStart builds again.
		BlurDrawableHelper.getInstance().clearDrawable();
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		setBlurBackground();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		BitmapUtils.recycleBitmap(blurBitmap);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsDispatcher.onPause(this);
	}


	private void setBlurBackground() {
		Drawable drawable = BlurDrawableHelper.getInstance().createBlurDrawable(
				this);
		drawable = BlurDrawableHelper.getInstance().applySaturation(drawable,
				0.6F);
		getWindow().setBackgroundDrawable(drawable);

	}

	private void collectAnimViews() {
		animViews.clear();

		View headerView = findViewById(R.id.header_view);
		animViews.add(headerView);

		// The header comes first, then the buttons in radioIds order, which gives delays of 0, 66,
		// 132 and 198 ms; at 400 ms each, the pattern button ends at 598 ms.
		for (int i = 0; i < radioButtons.length; i++) {
			animViews.add(radioButtons[i]);
		}

	}

	/**
	 * All views share one alpha holder and one translation holder, fading in while sliding from
	 * 300 px to 0, and they are set to those start values immediately.
	 */
	private Animator createEnterAnimator() {

		final int CellAnimDuration = 400;
		final int count = animViews.size();
		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet.Builder builder = null;

		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(
				"alpha", 0f, 1f);
		PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat(
				"translationY", 300f, 0);

		for (int i = 0; i < count; i++) {
			View view = animViews.get(i);
			ObjectAnimator objectAnimator = ObjectAnimator
					.ofPropertyValuesHolder(view, alphaHolder, translateYHolder);
			objectAnimator.setStartDelay(i * 66);
			view.setAlpha(0f);
			view.setTranslationY(300f);
			if (i == 0) {
				builder = animatorSet.play(objectAnimator);
			} else {
				builder.with(objectAnimator);
			}
		}
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(CellAnimDuration);
		return animatorSet;
	}

	private void startEnterAnimation() {

		Animator animator = createEnterAnimator();

		// The animator is built now, and its runnable runs on mHandler 500 ms later.
		mHandler.postDelayed(new SelectPasswordAnimRunnable(this, animator), 500);
	}
}
