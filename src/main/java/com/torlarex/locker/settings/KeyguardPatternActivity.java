/*
 * Guides the user through setting, confirming or checking an unlock pattern. onCreate looks up the
 * views, registers the pattern listener and schedules the entry animation; onResume puts a blurred
 * bitmap behind the window and onDestroy recycles it. Each finished drawing goes from
 * onPatternComplete, which picks a PatternAction, to handlePattern. With a stored pattern and no
 * replace_pattern extra, the drawing must match the stored one before SelectPasswordActivity
 * opens. Otherwise a first drawing of four or more cells is kept, and an equal second drawing is
 * saved as security mode 2.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.security.CellAnimator;
import com.torlarex.locker.keyguard.security.LockPatternView;
import com.torlarex.locker.keyguard.security.PatternUtils;
import com.torlarex.locker.keyguard.security.ShakeAnimator;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyguardPatternActivity extends Activity implements
		View.OnClickListener, CellAnimator<LockPatternView.CellState> {

	/**
	 * FIRST records, SECOND confirms and CHECK compares with the stored pattern; DEFAULT is what
	 * currentAction holds after each drawing is handled.
	 */
	private enum PatternAction {
		FIRST, SECOND, CHECK, DEFAULT
	}
	
	/**
	 * String form of an accepted first drawing; while it is null, the next drawing in set mode is
	 * handled as FIRST.
	 */
	private String firstPattern;
	private String secondPattern;
	List<View> animViews = new ArrayList<View>();
	private RelativeLayout keyguardLayout;
	private LinearLayout actionBarLayout;

	LockPatternView patternView;
	private TextView patternMsg;

	private Bitmap blurBitmap = null;

	ShakeAnimator shakeAnimator;

	private TextView actionBarTitle;
	private ImageView actionBarBack;

	private int density;
	private int padding;

	/**
	 * Read from the replace_pattern extra and false when the extra is absent; when true, an
	 * existing pattern is not checked and recording starts at once.
	 */
	private boolean replacePattern;
	private boolean hasPassword;

	private PatternAction currentAction = PatternAction.FIRST;

	private Interpolator interpolator = new DecelerateInterpolator(1.5F);
	private LockPatternView.PatternListener patternListener = new PatternCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyguard_pattern);

		// initViews must run first, since initListeners and startEnterAnimation use the views it
		// looks up, and startEnterAnimation hides the views that initListeners collects.
		initViews();
		initListeners();
		applyFonts();
		WindowInsetsUtils.applyWindowInsets(this, keyguardLayout, null);
		startEnterAnimation();
	}

	private void initListeners() {
		collectAnimViews();
		patternView.setOnPatternListener(patternListener);
	}

	private void initViews() {
		density = DisplayUtils.getDensity(this);
		padding = (int) (density * 20) * 2;
		shakeAnimator = new ShakeAnimator(this, 333L, 1.5F, 2F, interpolator);

		keyguardLayout = (RelativeLayout) findViewById(R.id.keyguard_pattern_layout);
		patternMsg = (TextView) findViewById(R.id.setting_pattern_msg);

		// state code 2 means a pattern lock is already set
		hasPassword = false;
		if (KeyguardHostManager.getStateCode() == 2) {
			hasPassword = true;
		}
		replacePattern = getIntent().getBooleanExtra("replace_pattern", false);
		int msgResId;
		// This is the same test as in onPatternComplete, so the prompt asks for the old pattern
		// exactly when drawings will be handled as CHECK.
		if (hasPassword && !replacePattern) {
			msgResId = R.string.paint_old_pattern;
		} else {
			msgResId = R.string.paint_unlock_pattern;
		}

		patternMsg.setText(msgResId);
		TypefaceUtils.setTypeface(patternMsg, "font/Roboto-Light.ttf",
				getApplicationContext());
		actionBarLayout = (LinearLayout) findViewById(R.id.pattern_actionbar_layout);
		actionBarTitle = (TextView) findViewById(R.id.actionBar_title);
		actionBarTitle.setText(getResources().getString(R.string.paint_pattern_page_actionbar));
		actionBarBack = (ImageView) findViewById(R.id.actionBar_back);
		actionBarBack.setOnClickListener(this);
		TypefaceUtils.setTypeface(actionBarTitle, "font/Roboto-Light.ttf",
				getApplicationContext());

		patternView = (LockPatternView) findViewById(R.id.setting_pattern_view);
	}

	private void applyFonts() {
		TypefaceUtils.setTypeface(actionBarTitle, "font/Roboto-Light.ttf",
				getApplicationContext());
		TypefaceUtils.setTypeface(patternMsg, "font/Roboto-Light.ttf",
				getApplicationContext());
	}

	private void collectAnimViews() {
		animViews.clear();
		animViews.add(actionBarLayout);
		animViews.add(patternMsg);
	}

	@Override
	protected void onResume() {
		super.onResume();

		setBlurBackground();
	}

	/**
	 * Runs on each resume; a null load leaves the window background as it was, and the blur works
	 * on a mutable ARGB_8888 copy of the loaded bitmap.
	 */
	private void setBlurBackground() {
		Bitmap bmp = BlurDrawableHelper.loadBlurBitmap(this);
		if (bmp != null) {
			blurBitmap = bmp;
			blurBitmap = KeyguardUtils.getBlurBitmap(this, blurBitmap.copy(
					Bitmap.Config.ARGB_8888, true), true);
			getWindow().setBackgroundDrawable(new BitmapDrawable(blurBitmap));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycleBitmap(blurBitmap);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.actionBar_back:
			finish();
			break;
		}
	}

	/**
	 * The check mode wins: with a stored pattern and replacePattern false, every drawing is
	 * compared with it, whatever firstPattern holds. Otherwise a null firstPattern means FIRST and
	 * a kept one means SECOND.
	 */
	final void onPatternComplete(List<LockPatternView.Cell> pattern) {

		PatternAction patternAction;

		if (hasPassword && !replacePattern) {

			patternAction = PatternAction.CHECK;

		} else if (firstPattern == null) {

			patternAction = PatternAction.FIRST;

		} else {
			patternAction = PatternAction.SECOND;

		}

		currentAction = patternAction;

		handlePattern(patternAction, pattern);

	}

	private void handlePattern(PatternAction patternAction,
			List<LockPatternView.Cell> cellList) {

		String patternStr = PatternUtils.patternToString(cellList);
		final int patternCount = cellList.size();

		switch (patternAction) {

		case FIRST:


			// A drawing of three cells or fewer is rejected and firstPattern stays null, so the
			// next drawing is again treated as FIRST.
			if (patternCount < 4) {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

				patternMsg
						.setText(R.string.paint_pattern_less_four);
			} else {
				firstPattern = patternStr;
				patternMsg.setText(R.string.paint_pattern_confirm);
			}
			break;

		case SECOND:

	
			secondPattern = patternStr;
			if (firstPattern.equals(secondPattern)) {
				// The mode and the pattern string are saved before the host manager re-reads the
				// security mode, and then the screen closes.
				KeyguardPreferences
						.setSecurityMode(getApplicationContext(), 2);
				KeyguardPreferences.setPatternPassword(
						getApplicationContext(), patternStr);

				KeyguardViewHostManager
						.getInstance().updateSecurityMode();

				finish();
			} else {
				// A mismatch of four or more cells restarts at FIRST, while a shorter one keeps
				// firstPattern. For example, after a first drawing of 1-2-3-4 and a second of
				// 1-2-3, the next drawing is still compared with 1-2-3-4.
				if (patternCount >= 4) {
					secondPattern = firstPattern = null;
				} else {
					secondPattern = null;

				}
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				patternMsg.setText(R.string.paint_pattern_confirm_fault);
			}
			break;

		case CHECK:

		
			String pattern = KeyguardPreferences.getPatternPassword(getApplicationContext());

			// A missing stored pattern counts as wrong, so the check cannot pass without one.
			if (pattern == null || !patternStr.equals(pattern)) {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				patternMsg
						.setText(R.string.pattern_confirm_old_error);
			} else {
				Intent intent = new Intent(this, SelectPasswordActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}

		currentAction = PatternAction.DEFAULT;
	}

	
	/**
	 * Each view in animViews fades from 0 to 1 and slides from translationY 300 px to 0 over 333
	 * ms, starting i * 66 ms after the first. With the two collected views, the message starts at
	 * 66 ms and both end by 399 ms. Start values are set on each view at once so it does not show
	 * in its final place first, and every animator joins the first one through builder.with.
	 */
	final Animator createEnterAnimator() {
		final int NormalDelay = 300;
		final int DelayInterval = 66;
		final int CellAnimDuration = 333;

		final int count = animViews.size();
		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet.Builder builder = null;

		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha",
				0f, 1f);
		PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat(
				"translationY", NormalDelay, 0);

		for (int i = 0; i < count; i++) {
			View view = animViews.get(i);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
					view, alphaHolder, translateYHolder);
			objectAnimator.setStartDelay(i * DelayInterval);
			objectAnimator.setDuration(CellAnimDuration);
			view.setAlpha(0f);
			view.setTranslationY(NormalDelay);
			if (i == 0) {
				builder = animatorSet.play(objectAnimator);
			} else {
				builder.with(objectAnimator);
			}
		}
		
		animatorSet.setInterpolator(new DecelerateInterpolator());
		return animatorSet;
	}

	private Handler mHandler = new Handler();

	public void startEnterAnimation() {
		hideAnimViews();
		// The views are hidden at once, and PatternShowRunnable runs 500 ms later on mHandler,
		// which is bound to the looper of the thread that created the activity.
		mHandler.postDelayed(new PatternShowRunnable(this), 500);
	}

	final void setClipEnabled(boolean enabled) {
		keyguardLayout.setClipChildren(enabled);
		keyguardLayout.setClipToPadding(enabled);
	}

	/**
	 * INVISIBLE keeps each view's layout space, so showing the views later causes no relayout;
	 * patternView is hidden too, although it is not in animViews.
	 */
	private void hideAnimViews() {
		for (int i = 0; i < animViews.size(); i++) {
			View view = animViews.get(i);
			view.setVisibility(View.INVISIBLE);
		}
		patternView.setVisibility(View.INVISIBLE);
	}
	
	final void showAnimViews() {
		for (int i = 0; i < animViews.size(); i++) {
			View view = animViews.get(i);
			view.setVisibility(View.VISIBLE);
		}
		patternView.setVisibility(View.VISIBLE);
	}

	/**
	 * Forward runs translateY from 0 to lastY; reverse sets alpha to 0 and runs from lastY back to
	 * 0, so with lastY 40 the two animate 0 to 40 and 40 to 0. Each frame goes to
	 * PatternFadeListener, finishRunnable is attached only when non-null, and one invalidate
	 * requests a redraw with the start values.
	 */
	@Override
	public void animateCell(LockPatternView.CellState cellState, long delay, long duration,
			float lastY, boolean reverse, Interpolator interpolator,
			Runnable finishRunnable) {
		if (reverse) {
			cellState.alpha = 0f;
		}
		cellState.translateY = reverse ? lastY : 0F;
		ValueAnimator animator = ValueAnimator.ofFloat(cellState.translateY,
				reverse ? 0F : lastY);
		animator.setInterpolator(interpolator);
		animator.setDuration(duration);
		animator.setStartDelay(delay);
		animator.addUpdateListener(new PatternFadeListener(this, reverse, cellState));
		if (finishRunnable != null) {
			animator.addListener(new RunOnAnimationEnd(this, finishRunnable));
		}
		animator.start();
		patternView.invalidate();
	}

}
