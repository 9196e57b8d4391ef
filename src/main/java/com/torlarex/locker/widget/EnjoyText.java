/*
 * Button-like layout that draws a ring and filled discs centred behind a full-size text label. The
 * label is a TextView subclass whose setPressed passes each press change to an
 * EnjoyTextStateListener. Clicks and clickability are routed to the label, which covers the
 * layout. After XML inflation, two looping 1200 ms animators start, the second 276 ms later,
 * feeding EnjoyTextRingUpdater and EnjoyTextPulseUpdater. They are cancelled on detach and started
 * again on attach.
 */
package com.torlarex.locker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.Styleables;
import com.torlarex.locker.util.TypefaceUtils;

public class EnjoyText extends RelativeLayout {
    private float centerX;
    private float centerY;
    Paint fillPaint = new Paint();
    private Paint blackPaint = new Paint();
    /**
     * Radii read by dispatchDraw; this class never assigns pulseRadius or strokeRadius, so both
     * start at 0.
     */
    float pulseRadius;
    Paint ringPaint = new Paint();

    float ringRadius;
    float maxRadius;
    float innerRadius;

    float strokeRadius;
    float strokeWidth;
    boolean pressed;

    TextView textView;
    private ValueAnimator pulseAnimator;
    private ValueAnimator delayedPulseAnimator;

    private PressListener pressListener = new EnjoyTextStateListener(this);

    interface PressListener {
        public void onPressedChanged(boolean pressed);
    }

    private static class PressableTextView extends TextView {
        private PressListener pressListener;

        public void setPressListener(PressListener pressListener) {
            this.pressListener = pressListener;
        }

        @Override
        public void setPressed(boolean pressed) {
            super.setPressed(pressed);
            if(pressListener != null) pressListener.onPressedChanged(pressed);
        }

        public PressableTextView(Context context) {
            super(context);
        }
    }

    public EnjoyText(Context context) {
        this(context, null);
    }

    public EnjoyText(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
    public EnjoyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs,  Styleables.StyleableArrays.EnjoyText, 0 , 0);
        // Styleable index 0 is the text size in pixels, default 11; index 1 is the text.
        int textSize = array.getDimensionPixelSize(0, 11);
        CharSequence text = array.getText(1);
        array.recycle();

        initPaints();
        // The field stays null until the last line, so setClickable or setOnClickListener calls
        // made before then skip the label.
        TextView textView = new PressableTextView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(textView, params);

        textView.setText(text);
        textView.setTextColor(createTextColorList());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((PressableTextView)textView).setPressListener(pressListener);
        TypefaceUtils.setTypeface(textView, "font/Roboto-Light.ttf", getContext());
        this.textView = textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Animators exist only after inflation; a view built in code keeps them null, which the
        // checks in the attach and detach callbacks allow.
        startAnimations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animators that onDetachedFromWindow cancelled, since a cancelled animator
        // reports not started.
        if(pulseAnimator != null && !pulseAnimator.isStarted()) pulseAnimator.start();
        if(delayedPulseAnimator != null && !delayedPulseAnimator.isStarted()) delayedPulseAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if(pulseAnimator != null) pulseAnimator.cancel();
        if(delayedPulseAnimator != null) delayedPulseAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if(textView != null) textView.setClickable(clickable);
    }

    private ColorStateList createTextColorList() {
        // The pressed entry must come first because ColorStateList uses the first matching state
        // set; pressed shows 0x50FFFFFF, otherwise opaque white.
        int[][] states = new int[][] {
                new int[]{ android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        };
        int[] colors = new int[] {
                0x50FFFFFF,
                0xFFFFFFFF
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the label, which fills the layout and receives the touches; the
        // layout's own listener is never set.
        if(textView != null) textView.setOnClickListener(l);
    }

    /**
     * Where setStyle is called twice the later call wins, so both disc paints fill and stroke
     * while the ring paint only strokes; strokeWidth is still 0 when the constructor runs this.
     */
    private void initPaints() {
        fillPaint.setColor(0xFFFF9000);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        blackPaint.setColor(0xFF000000);
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setAntiAlias(true);
        blackPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        ringPaint.setColor(0x20FF9000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Circles fit the smaller side. Example: 200x100 gives maxRadius 50, innerRadius 36,
        // strokeWidth 16.8 and ringRadius 33.
        maxRadius = Math.min(getWidth() / 2f, getHeight() / 2f);
        innerRadius = maxRadius * 0.72f;
        strokeWidth = (maxRadius - innerRadius) * 1.2f;
        ringRadius = maxRadius * 0.66f;

        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Ring first, then the black and orange discs at the same radius, then super draws the
        // label on top.
        canvas.drawCircle(centerX, centerY, strokeRadius, ringPaint);
        canvas.drawCircle(centerX, centerY, pulseRadius, blackPaint);
        canvas.drawCircle(centerX, centerY, pulseRadius, fillPaint);
        super.dispatchDraw(canvas);
    }

    private void startAnimations() {
        pulseAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1200);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(new EnjoyTextRingUpdater(this));
        pulseAnimator.start();

        delayedPulseAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1200);
        delayedPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        delayedPulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        delayedPulseAnimator.addUpdateListener(new EnjoyTextPulseUpdater(this));
        delayedPulseAnimator.setStartDelay(276);
        delayedPulseAnimator.start();
    }

}
