/*
 * One option cell holding a label, a duplicate of that label and an icon. Checking swaps in a
 * frame animation on the icon, and cross-fades from the label to its duplicate while scaling both
 * up to scaleFactor. Unchecking reverses this. The animated paths run a 320 ms ValueAnimator
 * driven by CheckedAnimationListener or UncheckedAnimationListener. The plain paths set the end
 * state at once.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.util.TypefaceUtils;

public class SelectedItem extends RelativeLayout {

	/**
	 * textView carries the unchecked look and textViewClone the checked look. Text and scale are
	 * always set on both together; only their alpha differs.
	 */
	TextView textViewClone, textView;
	/**
	 * Label scale in the checked state. Both animation listeners interpolate between 1 and this
	 * value.
	 */
	float scaleFactor = 1.3f;
	private ImageView iconView;
	private AnimationDrawable checkedDrawable;
	private AnimationDrawable uncheckedDrawable;

	public SelectedItem(Context context) {
		this(context, null);
	}

	public SelectedItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectedItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Both drawables are cast to AnimationDrawable, so these resources must be frame
		// animations.
		checkedDrawable = (AnimationDrawable) getResources().getDrawable(
				R.drawable.checked);
		uncheckedDrawable = (AnimationDrawable) getResources().getDrawable(
				R.drawable.unchecked);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are looked up here, so setText and setChecked must not run before inflation
		// finishes.
		textView = (TextView) findViewById(R.id.text);
		textViewClone = (TextView) findViewById(R.id.text_clone);
		iconView = (ImageView) findViewById(R.id.select_item_image);
		TypefaceUtils.setTypeface(textView, "font/Roboto-Light.ttf", getContext());
		TypefaceUtils.setTypeface(textViewClone, "font/Roboto-Light.ttf", getContext());
	}

	public final void setText(CharSequence text) {
		textView.setText(text);
		textViewClone.setText(text);
	}

	private void animateChecked(boolean animate) {
		if (animate) {
			// A frame animation that is still running is reset to its first frame and stopped, so
			// start() replays it from the beginning.
			if (checkedDrawable.isRunning()) {
				checkedDrawable.selectDrawable(0);
				checkedDrawable.stop();
			}
			iconView.setBackground(checkedDrawable);
			checkedDrawable.start();

			ValueAnimator va = new ValueAnimator();
			va.setFloatValues(0, 1);
			va.setDuration(320);
			va.addUpdateListener(new CheckedAnimationListener(this));
			va.start();
		} else {
			if (uncheckedDrawable.isRunning()) {
				uncheckedDrawable.selectDrawable(0);
				uncheckedDrawable.stop();
			}
			iconView.setBackground(uncheckedDrawable);
			// Without animation the label jumps straight to the checked end state: scaled up,
			// original hidden, duplicate fully shown.
			textView.setScaleX(scaleFactor);
			textView.setScaleY(scaleFactor);
			textViewClone.setScaleX(scaleFactor);
			textViewClone.setScaleY(scaleFactor);
			textView.setAlpha(0);
			textViewClone.setAlpha(1);
		}
	}

	private void animateUnchecked(boolean animate) {
		if (animate) {
			// Same reset as in animateChecked, applied to the unchecked animation.
			if (uncheckedDrawable.isRunning()) {
				uncheckedDrawable.selectDrawable(0);
				uncheckedDrawable.stop();
			}
			iconView.setBackground(uncheckedDrawable);
			uncheckedDrawable.start();

			ValueAnimator va = new ValueAnimator();
			va.setFloatValues(0, 1);
			va.setDuration(320);
			va.addUpdateListener(new UncheckedAnimationListener(this));
			va.start();
		} else {
			if (checkedDrawable.isRunning()) {
				checkedDrawable.selectDrawable(0);
				checkedDrawable.stop();
			}
			iconView.setBackground(checkedDrawable);
			// Without animation the label returns at once to scale 1, with only the original text
			// visible.
			textView.setScaleX(1);
			textView.setScaleY(1);
			textViewClone.setScaleX(1);
			textViewClone.setScaleY(1);
			textView.setAlpha(1);
			textViewClone.setAlpha(0);
		}
	}

	/**
	 * SelectedBar calls this for both the new and the previous item; animate is true only for
	 * taps.
	 */
	public void setChecked(boolean checked, boolean animate) {
		if (checked) {
			animateChecked(animate);
		} else {
			animateUnchecked(animate);
		}
	}
}
