package com.quadetia.lockscreen.load.doov;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.quadetia.framework.DoovHostInfo;

/**
 * 滑块：向右拖过八成解锁（放烟花后回调宿主），向左拖过八成打开相机，
 * 拖动时星光跟随手指，每拖过四分之一在那一侧冒出气泡
 */
final class DoovContentView extends View implements ValueAnimator.AnimatorUpdateListener {
	static int sideMargin;
	static android.graphics.Bitmap sparkleBitmap;

	final DoovHostInfo hostInfo;
	private final DoovResourceHelper resources;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private DoovLayout layout;
	private ParticleEffect effect;
	private float progress;
	private float downX;
	private int bubbleStep;

	DoovContentView(Context context, DoovHostInfo info, DoovResourceHelper resource) {
		super(context);
		hostInfo = info;
		resources = resource;
		density = getResources().getDisplayMetrics().density;
		sideMargin = (int) (0.5F + 8.0F * density);
	}

	final void attachLayout(DoovLayout layout) {
		this.layout = layout;
	}

	/** -1..1：负为相机一侧，正为解锁一侧 */
	final void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	final void reset() {
		effect = null;
		bubbleStep = 0;
		invalidate();
	}

	private float halfTrack() {
		return getWidth() / 2.0F - sideMargin;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) (0.5F + 278.0F * density) + 2 * sideMargin, (int) (0.5F + 170.0F * density));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			bubbleStep = 0;
			effect = resources.createStars(event.getX(), event.getY());
			if (effect != null) {
				effect.reset();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			setProgress(Math.max(-1.0F, Math.min(1.0F, (event.getX() - downX) / halfTrack())));
			int step = (int) (Math.abs(progress) * 4);
			if (step > bubbleStep && layout != null) {
				if (progress > 0) {
					layout.addRightBubble();
				} else {
					layout.addLeftBubble();
				}
			}
			bubbleStep = step;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ValueAnimator animator;
			if (progress >= 0.8F) {
				FireworkEffect fireworks = new FireworkEffect(getWidth(), getHeight());
				fireworks.reset();
				effect = fireworks;
				animator = ValueAnimator.ofFloat(progress, 1.0F);
				animator.addListener(new AnimatorEndListener(this));
			} else {
				if (progress <= -0.8F) {
					new CameraLauncher(getContext()).launchCamera();
				}
				effect = null;
				animator = ValueAnimator.ofFloat(progress, 0.0F);
			}
			animator.setDuration(200);
			animator.addUpdateListener(this);
			animator.start();
			break;
		}
		return true;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		setProgress((Float) animation.getAnimatedValue());
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		float cy = getHeight() / 2.0F;
		float radius = 28.0F * density;
		paint.setColor(Color.argb(0x60, 0xFF, 0xFF, 0xFF));
		canvas.drawRoundRect(new RectF(sideMargin, cy - radius, getWidth() - sideMargin, cy + radius), radius, radius, paint);
		paint.setColor(progress >= 0 ? Color.rgb(0xFF, 0xC1, 0x07) : Color.rgb(0x03, 0xA9, 0xF4));
		canvas.drawCircle(getWidth() / 2.0F + progress * (halfTrack() - radius), cy, radius - 4.0F * density, paint);
		if (effect != null) {
			effect.drawFrame(canvas);
			invalidate();
		}
	}
}
