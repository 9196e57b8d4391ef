package com.quadetia.appmain.extracommand;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 渐显动画：把当前值设为目标视图的透明度
 */
final class CloseButtonAlphaListener implements ValueAnimator.AnimatorUpdateListener {
	private final View target;

	CloseButtonAlphaListener(View target) {
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		target.setAlpha((Float) animation.getAnimatedValue());
	}
}
