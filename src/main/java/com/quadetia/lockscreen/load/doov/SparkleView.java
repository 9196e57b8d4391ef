/*
 * Animates a fixed 67 by 149 dp group of eight copies of DoovContentView.sparkleBitmap as falling,
 * spinning sparkles. Attaching to a window randomises every image's start state and starts a 4
 * second animator from 0 to 1.4. SparkleUpdateListener reads the package-visible arrays on each
 * tick, and SparkleEndListener is told when the animator ends. stop ends the animator early.
 */
package com.quadetia.lockscreen.load.doov;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class SparkleView extends ViewGroup {
	/**
	 * Physics constants are given in dp and converted once to pixels by the first instance;
	 * gravity is read by SparkleUpdateListener.
	 */
	static float gravity;
	private static float maxOffsetX;
	private static float maxOffsetY;
	private static float fallSpeed;
	private static boolean initialized = false;
	private float[] startAlpha;
	ImageView[] images;
	float[] offsetX;
	float[] offsetY;
	float[] velocityX;
	float[] velocityY;
	float[] scaleBase;
	float[] scaleJitter;
	float[] rotation;
	float[] rotationJitter;
	float[] rotationX;
	float[] rotationXJitter;
	float[] rotationY;
	float[] rotationYJitter;
	float[] delay;
	boolean[] fadingIn;
	int[] swayCounter;
	private ValueAnimator animator;

	static {
		SparkleView.maxOffsetX = 16.0F;
		SparkleView.maxOffsetY = 12.0F;
		SparkleView.fallSpeed = 0.06F;
		SparkleView.gravity = 0.025F;
	}

	public SparkleView(Context context) {
		super(context);
		// The static flag keeps later instances from multiplying by density again; all instances
		// share the first one's density.
		if (!SparkleView.initialized) {
			SparkleView.initialized = true;
			SparkleView.maxOffsetX *= getResources().getDisplayMetrics().density;
			SparkleView.maxOffsetY *= getResources().getDisplayMetrics().density;
			SparkleView.fallSpeed *= getResources().getDisplayMetrics().density;
			SparkleView.gravity *= getResources().getDisplayMetrics().density;
		}
		this.images = new ImageView[8];
		this.offsetX = new float[8];
		this.offsetY = new float[8];
		this.startAlpha = new float[8];
		this.scaleBase = new float[8];
		this.rotation = new float[8];
		this.rotationX = new float[8];
		this.rotationY = new float[8];
		this.velocityX = new float[8];
		this.velocityY = new float[8];
		this.fadingIn = new boolean[8];
		this.scaleJitter = new float[8];
		this.rotationJitter = new float[8];
		this.rotationXJitter = new float[8];
		this.rotationYJitter = new float[8];
		this.delay = new float[8];
		this.swayCounter = new int[40];
		for (int i = 0;; i++) {
			if (i >= 8) {
				// The 0 to 1.4 range covers the largest delay of 0.4 plus each image's unit-long
				// active window.
				this.animator = ValueAnimator.ofFloat(0.0F, 1.4F).setDuration(4000L);
				this.animator.addUpdateListener(new SparkleUpdateListener(this));
				this.animator.addListener(new SparkleEndListener(this));
				return;
			}
			this.images[i] = new ImageView(context);
			this.images[i].setImageBitmap(DoovContentView.sparkleBitmap);
			addView(this.images[i]);
		}
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0;; i++) {
			if (i >= 8) {
				setMeasuredDimension((int) (0.5F + 67.0F * getResources().getDisplayMetrics().density),
						(int) (0.5F + 149.0F * getResources().getDisplayMetrics().density));
				return;
			}
			this.images[i].measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected final void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		// All images share one spot, at the top and horizontally centred by the first image's
		// width; their per-image translations spread them.
		int i = (getMeasuredWidth() - this.images[0].getMeasuredWidth()) / 2;
		for (int j = 0;; j++) {
			if (j >= 8) {
				return;
			}
			this.images[j].layout(i, 0, i + this.images[j].getMeasuredWidth(),
					this.images[j].getMeasuredHeight());
		}
	}

	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		for (int i = 0;; i++) {
			if (i >= 8) {
				this.animator.start();
				return;
			}
			// Starting x lies within plus or minus maxOffsetX; sideways velocity is up to
			// maxOffsetY divided by 40 per tick either way.
			this.offsetX[i] = (-SparkleView.maxOffsetX + (float) Math.random()
					* SparkleView.maxOffsetX * 2.0F);
			this.velocityX[i] = (-SparkleView.maxOffsetY + (float) Math.random()
					* SparkleView.maxOffsetY * 2.0F) / 40.0F;
			// Starting y is drawn from 0 to maxOffsetX, and the downward speed from fallSpeed to
			// twice fallSpeed.
			this.offsetY[i] = ((float) Math.random() * SparkleView.maxOffsetX);
			this.velocityY[i] = (SparkleView.fallSpeed + (float) Math.random()
					* SparkleView.fallSpeed);
			// Starting alpha is below 0.2, so at 0.04 per tick the fade-in takes about 20 to 25
			// ticks.
			this.startAlpha[i] = ((float) Math.random() * 0.2F);
			this.fadingIn[i] = true;
			this.scaleBase[i] = ((float) Math.random() * 0.2F + 0.2F);
			this.scaleJitter[i] = ((float) Math.random() * 0.8F);
			this.rotation[i] = ((float) Math.random() * 360.0F);
			this.rotationJitter[i] = ((float) Math.random() * 360.0F + -180.0F);
			this.rotationX[i] = ((float) Math.random() * 360.0F);
			this.rotationXJitter[i] = ((float) Math.random() * 360.0F + -180.0F);
			this.rotationY[i] = ((float) Math.random() * 360.0F);
			this.rotationYJitter[i] = ((float) Math.random() * 360.0F + -180.0F);
			// Delays below 0.4 stagger when each image becomes active during the animation.
			this.delay[i] = ((float) Math.random() * 0.4F);
			this.swayCounter[i] = 0;
			// Images start with visibility 4, and the update listener switches each to 0 once its
			// window opens.
			this.images[i].setVisibility(4);
			this.images[i].setTranslationX(this.offsetX[i]);
			this.images[i].setTranslationY(this.offsetY[i]);
			this.images[i].setAlpha(this.startAlpha[i]);
			this.images[i].setScaleX(this.scaleBase[i]);
			this.images[i].setScaleY(this.scaleBase[i]);
			this.images[i].setRotation(this.rotation[i]);
			this.images[i].setRotationX(this.rotationX[i]);
			this.images[i].setRotationY(this.rotationY[i]);
		}
	}

	/**
	 * end jumps the animator to its final value and notifies the end listener added in the
	 * constructor.
	 */
	public final void stop() {
		this.animator.end();
	}
}
