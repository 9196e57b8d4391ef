package com.torlarex.locker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch of the settings screen: a rounded track (green on, grey off) with a white thumb
 * that SwitchAnimator slides to the new end when the state changes.
 */
public class AmigoSwitch extends CompoundButton {
    int thumbPosition;
    int minThumbPosition;
    boolean animating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public AmigoSwitch(Context context) {
        this(context, null);
    }

    public AmigoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    final int getMaxThumbPosition() {
        return Math.max(minThumbPosition, getWidth() - getHeight());
    }

    final void applyCheckedState(boolean checked) {
        thumbPosition = checked ? getMaxThumbPosition() : minThumbPosition;
    }

    final void scheduleAnimation() {
        postDelayed(new SwitchAnimator(this), 16);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && getWidth() > 0 && !animating) {
            animating = true;
            scheduleAnimation();
        } else if (!animating) {
            applyCheckedState(checked);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!animating) {
            applyCheckedState(isChecked());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(isChecked() ? Color.rgb(46, 160, 90) : Color.rgb(150, 150, 150));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbPosition + h / 2, h / 2, h / 2 - 3, paint);
    }
}
