package com.quadetia.lockscreen.load.doov;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 星光动画结束后从布局中移除
 */
final class SparkleEndListener extends AnimatorListenerAdapter {
	private final SparkleView view;

	SparkleEndListener(SparkleView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (view.getParent() instanceof DoovLayout) {
			((DoovLayout) view.getParent()).removeBubble(view);
		}
	}
}
