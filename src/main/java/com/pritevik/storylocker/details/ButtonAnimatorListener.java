/*
 * Finishes a label swap on a ProgressButton. When the fade-out ends, it writes the new text unless
 * the button is then in state 4, where setTextWithAnimation already set the text up front. It then
 * requests a redraw.
 */
package com.pritevik.storylocker.details;

import android.animation.Animator;

class ButtonAnimatorListener implements Animator.AnimatorListener {
	final ProgressButton button;
	final String text;

	ButtonAnimatorListener(ProgressButton button, String text) {
		this.button = button;
		this.text = text;
	}

	@Override
	public void onAnimationStart(Animator animation) { }

	@Override
	public void onAnimationRepeat(Animator animation) { }

	@Override
	public void onAnimationEnd(Animator animation) {
		if (button.mState != 4) {
			button.textView.setText(text);
		}
		button.postInvalidate();
	}

	@Override
	public void onAnimationCancel(Animator animation) { }
}
