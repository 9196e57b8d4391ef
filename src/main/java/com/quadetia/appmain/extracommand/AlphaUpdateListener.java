package com.quadetia.appmain.extracommand;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 渐显动画：把当前值设为目标视图的透明度
 */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final View target;

	AlphaUpdateListener(View target) {
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		target.setAlpha((Float) animation.getAnimatedValue());
	}
}
