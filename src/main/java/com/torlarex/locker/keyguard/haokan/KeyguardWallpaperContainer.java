/*
 * FrameLayout that holds the wallpaper views and, after they draw, overlays three layers in order:
 * an XOR radial-gradient circle whose height follows drawBackground's y, an optional blur bitmap
 * whose alpha follows y, and a full-canvas color fill. On construction it registers itself with
 * KeyguardUiController and as BlindManager's blind listener. Blind changes are animated from the
 * stored blindOffset, and showFadingImage lays a bitmap on top and fades it out.
 */
package com.torlarex.locker.keyguard.haokan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.menu.BlindManager;

public class KeyguardWallpaperContainer extends FrameLayout implements BlindManager.BlindListener {
    /**
     * Integer.MAX_VALUE means no gradient is drawn; reset restores it.
     */
    private int mTop = Integer.MAX_VALUE;
    private Paint mPaint = new Paint();
    private int screenHeight = 2560, screenWidth = 1440;
    private float mRadius;
    private float centerX, centerY;
    /**
     * Opaque white out to 82% of the radius, then fading to transparent at the edge; the XOR paint
     * uses this as the circle's shader.
     */
    private int[] gradientColors = new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x00FFFFFF};
    private float[] gradientPositions = new float[]{0.0f, 0.82f, 1.0f};
    private int shadeMode;
    int mColor = 0;
    int blindOffset = 0;
    private boolean blurEnabled = true;
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();
    Paint blurPaint = new Paint();
    private Bitmap blurBitmap;

    public KeyguardWallpaperContainer(Context context) {
        this(context, null);
    }

    public KeyguardWallpaperContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyguardWallpaperContainer(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenHeight = DisplayUtils.getDpi(getContext());
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        centerX = screenWidth / 2.0f;
        centerY = screenHeight / 2.0f;
        mRadius = screenHeight * 2.0f;
        KeyguardUiController.getInstance().setWallpaperContainer(this);

        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        BlindManager.getInstance(getContext()).setBlindListener(this);
    }

    public void reset() {
        mTop = Integer.MAX_VALUE;
        invalidate();
    }

    public void setIsBlur(boolean isBlur) {
        blurEnabled = isBlur;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * With the special flag and blur on, y/screenH sets the blur alpha and a black tint: y 500 and
     * screenH 1000 give alpha 127 and tint alpha 75, and mTop is left unchanged. Otherwise the
     * gradient moves instead: with screenHeight 2560 the same values give mTop 1792, and the blur
     * and tint are cleared.
     */
    public void drawBackground(int y, int screenH) {
        AppDebugLogger.debug("KeyguardWallpaperContainer", "drawBackground--------moveY: " + y + "  maxMoveY: " + screenH +
                "  mIsBlur: " + blurEnabled);
        if (KeyguardHostManager.isSpecialFlag() && blurEnabled) {
            float factor = ((float) y / screenH);
            blurPaint.setAlpha((int) (factor * 255));
            mColor = Color.argb((int) (factor * 150), 0, 0, 0);
        } else {
            mTop = (int) ((y * screenHeight * 1.4f) / screenH);
            mColor = 0;
            blurPaint.setAlpha(0);
        }
        AppDebugLogger.debug("KeyguardWallpaperContainer", "drawBackground--------mBlurPaint: " + blurPaint
                .getAlpha() + " mTop: " + mTop);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // centerY is screenHeight*3 minus mTop. With screenHeight 2560 and mTop 1792 that is 5888,
        // and with radius 5120 the circle's top edge is at 768.
        if (shadeMode != 1 && mTop != Integer.MAX_VALUE) {
            centerY = screenHeight * 3 - mTop;
            RadialGradient radialGradient = new RadialGradient(centerX, centerY, mRadius, gradientColors,
                    gradientPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(radialGradient);
            canvas.drawCircle(centerX, centerY, mRadius, mPaint);
        }

        if (blurEnabled && blurBitmap != null) {
            canvas.drawBitmap(blurBitmap, srcRect, dstRect, blurPaint);
            AppDebugLogger.debug("KeyguardWallpaperContainer", "dispatchDraw--------mBlurPaint: " + blurPaint.getAlpha());
        }

        // Drawn last, so it tints both the gradient and the blur; a color of 0 is fully
        // transparent and leaves the canvas as it is.
        canvas.drawColor(mColor);
    }

    /**
     * dstRect takes the view's current size, so call this after layout; the bitmap must not be
     * null.
     */
    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
        dstRect.set(0, 0, getWidth(), getHeight());
        srcRect.set(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
        invalidate();
    }

    /**
     * Animates from the stored blindOffset to the new value over duration, with every update sent
     * to ContainerAnimatorListener.
     */
    @Override
    public void setBlind(int blindOffset, int duration) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(this.blindOffset, blindOffset);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ContainerAnimatorListener(this));
        valueAnimator.start();
    }

    /**
     * Each call adds a new ImageView above the existing children and fades its alpha to 0 over 400
     * ms; at the end the container, endRunnable and that view are handed to RemoveViewRunnable.
     */
    public void showFadingImage(Bitmap bitmap, Runnable endRunnable) {
        ImageView fadeImageView = new ImageView(getContext());
        addView(fadeImageView);
        fadeImageView.setImageBitmap(bitmap);
        fadeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        fadeImageView.animate().alpha(0).setDuration(400L).withEndAction(new RemoveViewRunnable(this,
                endRunnable, fadeImageView));
    }
}
