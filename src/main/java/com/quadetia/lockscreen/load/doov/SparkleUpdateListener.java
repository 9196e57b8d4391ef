/*
 * Moves and fades each of the owning SparkleView's eight images on every animation tick, using the
 * per-image arrays the view randomises when attached. An image is active only while the animated
 * value minus its delay lies in 0 to 1. There it drifts sideways, reversing every 40 ticks, and
 * falls with speed growing by SparkleView.gravity. It fades in by 0.04 per tick until opaque, then
 * out by 0.01.
 */
package com.quadetia.lockscreen.load.doov;

import android.animation.ValueAnimator;

final class SparkleUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {
	private SparkleView owner;

	SparkleUpdateListener(SparkleView owner) {
		this.owner = owner;
	}

	public final void onAnimationUpdate(ValueAnimator animator) {
		float f = ((Float) animator.getAnimatedValue()).floatValue();
		for (int i = 0;; i++) {
			if (i >= 8) {
				return;
			}
			float	 val = f - this.owner.delay[i];
			if ((val < 0.0F) || (val > 1.0F)) {
				this.owner.images[i].setVisibility(4);
				continue;
			}
			this.owner.images[i].setVisibility(0);
			this.owner.offsetX[i] += this.owner.velocityX[i];
			this.owner.images[i].setTranslationX(this.owner.offsetX[i]);
			this.owner.swayCounter[i] = (1 + this.owner.swayCounter[i]);
			if (this.owner.swayCounter[i] == 40) {
				this.owner.velocityX[i] = (-this.owner.velocityX[i]);
				this.owner.swayCounter[i] = 0;
			}
			this.owner.offsetY[i] += this.owner.velocityY[i];
			this.owner.images[i].setTranslationY(this.owner.offsetY[i]);
			this.owner.velocityY[i] += SparkleView.gravity;
			if (this.owner.fadingIn[i] != false) {
				if (this.owner.images[i].getAlpha() < 1.0F) {
					this.owner.images[i].setAlpha(0.04F + this.owner.images[i].getAlpha());
				} else {
					this.owner.fadingIn[i] = false;
				}
			} else {
				this.owner.images[i].setAlpha(this.owner.images[i].getAlpha() - 0.01F);
			}
			// Scale and the three rotations move linearly from their base towards base plus jitter
			// as val goes from 0 to 1.
			float scale = this.owner.scaleBase[i] + val * this.owner.scaleJitter[i];
			float rotion = this.owner.rotation[i] + val * this.owner.rotationJitter[i];
			float rx = this.owner.rotationX[i] + val * this.owner.rotationXJitter[i];
			this.owner.images[i].setScaleX(scale);
			this.owner.images[i].setScaleY(scale);
			this.owner.images[i].setRotation(rotion);
			this.owner.images[i].setRotationX(rx);
			this.owner.images[i].setRotationY(this.owner.rotationY[i]
					+ val * this.owner.rotationYJitter[i]);
		}
	}
}
