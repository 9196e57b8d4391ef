/*
 * Paints a preview behind its children, in layers. The previous blur goes at the bottom, then the
 * current background stretched to the view, then a blurred copy whose alpha follows the blur
 * progress, then a blind tint. setBackgroundBitmap keeps the outgoing bitmaps in lastBlur and
 * lastBackground and can start a fade animation. setBlurProgress, driven from scrolling, sets the
 * blur alpha and the tint. The whole view is drawn 10% larger than its bounds.
 */
package com.torlarex.locker.settings.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

public class KeyguardPreviewLayout extends FrameLayout {
    private Bitmap mBitmap;
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();
    Rect blurSrcRect = new Rect();
    Paint mPaint = new Paint();
    Paint blurPaint = new Paint();
    Paint lastBlurPaint = new Paint();
    private boolean drawBlur = true;
    private int blindColor = 0;
    private Bitmap blurBitmap;
    Bitmap lastBlur;
    Bitmap lastBackground;

    public KeyguardPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scale also applies to the children. The default pivot is the center, so the content
        // overflows by 5% on each side.
        setScaleX(1.1f);
        setScaleY(1.1f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // With no bitmap, the rectangles keep their values from the last frame. lastBlur is drawn
        // with mBitmap's source rectangle.
        if (mBitmap != null) {
            dstRect.set( 0 , 0, getWidth() , getHeight());
            srcRect.set( 0 , 0, mBitmap.getWidth() , mBitmap.getHeight());
        }

        // Drawn first so the current background and blur paint over it.
        if (drawBlur && lastBlur != null && !lastBlur.isRecycled()) {
            canvas.drawBitmap(lastBlur, srcRect, dstRect, lastBlurPaint);
        }

        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, srcRect, dstRect, mPaint);
            if (drawBlur && blurBitmap != null) {
                blurSrcRect.set( 0 , 0, blurBitmap.getWidth() , blurBitmap.getHeight());
                canvas.drawBitmap(blurBitmap, blurSrcRect, dstRect, blurPaint);
            }
        }

        // The tint comes after the bitmaps and before super.dispatchDraw, so it darkens the
        // background but not the children.
        canvas.drawColor(blindColor);
        super.dispatchDraw(canvas);
    }

    public void setDrawBlur(boolean drawBlur) {
        this.drawBlur = drawBlur;
    }

    public void setBlindColor(int blindColor) {
        this.blindColor = blindColor;
    }

    /**
     * Animates only when a previous blur exists. The animator runs from 0 to 100 over 800 ms with
     * acceleration, and its listeners get this view and the blur alpha at the start.
     */
    private void startBlurAnimation() {
        if (lastBlur != null) {
            int fromBlurAlpha = blurPaint.getAlpha();
            ValueAnimator animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(800);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new PreviewFadeListener(this, fromBlurAlpha));
            animator.addListener(new PreviewAnimatorListener(this));
            animator.start();
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setBlurBitmap(Bitmap bitmap) {
        blurBitmap = bitmap;
    }

    public void setBackgroundBitmap(Bitmap bitmap, Bitmap tempBitmap, boolean startAnimation) {
        // Old bitmaps are saved only when non-null, so a null current value leaves the earlier
        // saved one in place.
        if (blurBitmap != null) {
            lastBlur = blurBitmap;
        }
        if (mBitmap != null) {
            lastBackground = mBitmap;
        }
        mBitmap = bitmap;
        blurBitmap = tempBitmap;

        if (startAnimation) {
            startBlurAnimation();
        }
        invalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap,Bitmap tempBitmap, int blindColor, boolean startAnimation) {
        setBlindColor(blindColor);
        setBackgroundBitmap(bitmap, tempBitmap, startAnimation);
    }

    public void setBlurProgress(float progress, float scrollY, float ss) {
        // Both values scale with progress from 0 to 1: at 0.5 the black tint alpha is (int) 76.5 =
        // 76 and the blur alpha is (int) 127.5 = 127.
        setBlindColor(Color.argb((int) (153 * progress), 0, 0, 0));
        blurPaint.setAlpha((int) (255 * progress));
        invalidate();
    }
}
