/*
 * Builds a layered animated scene as a ViewGroup. The constructor loads bitmaps from the config's
 * asset prefix into child image views, stacks them in a fixed order and creates four
 * ValueAnimators. Each touch event passes the first pointer's pressure to applyPressure. That
 * method retunes the sway parameters of the layers, clouds and stars, and it starts or reverses
 * the animators when the pressure crosses 0.6. Layout uses fixed pixel coordinates, and
 * dispatchDraw skips nearly transparent children. start and stop send or remove handler message 0
 * and resume or pause the cloud and rain loops.
 */
package com.quadetia.lockscreen.zte;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadetia.scene.SceneConfig;
import com.quadetia.scene.SceneHost;
import com.quadetia.util.BitmapLoader;

public final class WeatherScene extends ViewGroup implements SceneHost.Scene {
    SwayImageView cloud1;
    SwayImageView cloud2;
    SwayImageView cloud3;
    ValueAnimator cloudAnimator;
    ImageView fog1;
    ImageView fog2;
    ImageView fog3;
    ImageView ground;
    /**
     * Bound to the main looper; start sends message 0 and stop removes pending ones, so what
     * happens while running is driven by SceneHandler.
     */
    Handler handler = new SceneHandler(this, Looper.getMainLooper());
    SwayImageView layerFar;
    SwayImageView layerMid;
    SwayImageView layerNear;
    ImageView nightBackground;
    ImageView rain1;
    ImageView rain2;
    ImageView rain3;
    ImageView rain4;
    ValueAnimator rainAnimator;
    SwayImageView star1;
    SwayImageView star10;
    SwayImageView star2;
    SwayImageView star3;
    SwayImageView star4;
    SwayImageView star5;
    SwayImageView star6;
    SwayImageView star7;
    SwayImageView star8;
    SwayImageView star9;
    private ValueAnimator pressAnimator;
    /**
     * Set on each ACTION_DOWN and cleared by applyPressure once it has started the pressed
     * animations.
     */
    private boolean animating;
    /**
     * True only while the latest move ended at least touchSlop from the down point; moving back
     * inside the slop clears it again.
     */
    private boolean dragged;
    private float density;
    private ImageView background;
    private int cloud1Speed;
    private int cloud2Speed;
    private int cloud3Speed;
    private SceneConfig config;
    private ValueAnimator fadeInAnimator;
    /**
     * Base sway values for the three layers, kept so applyPressure can recompute from them instead
     * of compounding changes.
     */
    private int farOffset;
    private ImageView building;
    private int midOffset;
    private int nearOffset;
    /**
     * Last pressure value applied; readings within 0.1 of it are ignored.
     */
    private float pressure;
    private int star1Offset;
    private int star2Offset;
    private int star3Offset;
    private int star4Offset;
    private int star5Offset;
    private int star6Offset;
    private int star7Offset;
    private int star8Offset;
    private int star9Offset;
    private int star10Offset;
    /**
     * 160 dp converted to pixels, for example 480 px at density 3.
     */
    private float touchSlop;
    private float touchStartX;
    private float touchStartY;

    public WeatherScene(SceneConfig config) {
        super(config.context);

        this.config = config;
        config.attach(this);

        density = getResources().getDisplayMetrics().density;
        touchSlop = 160 * density;

        {
            background = new ImageView(config.context);
            background.setImageBitmap(BitmapLoader.load(config.assetPrefix + "bg_0.png", config.bitmapOptions));
        }
        {
            nightBackground = new ImageView(config.context);
            nightBackground.setImageBitmap(BitmapLoader.load(config.assetPrefix + "bg_1.png", config.bitmapOptions));
            // Starts fully transparent, so dispatchDraw skips it until its alpha reaches 0.1.
            nightBackground.setAlpha(0f);
        }
        {
            building = new ImageView(config.context);
            building.setImageBitmap(BitmapLoader.load(config.assetPrefix + "lou.png", config.bitmapOptions));
        }
        {
            // One bitmap is shared by the three layer views, which differ only in scale (1.25, 1
            // and 0.75) and in their random sway values.
            Bitmap layerFarImage = BitmapLoader.load(config.assetPrefix + "fs.png", config.bitmapOptions);

            layerFar = new SwayImageView(config.context, true);
            layerFar.setImageBitmap(layerFarImage);
            layerFar.setScaleX(1.25f);
            layerFar.setScaleY(1.25f);

            layerMid = new SwayImageView(config.context, true);
            layerMid.setImageBitmap(layerFarImage);

            layerNear = new SwayImageView(config.context, true);
            layerNear.setImageBitmap(layerFarImage);
            layerNear.setScaleX(0.75f);
            layerNear.setScaleY(0.75f);

            // (float) Math.random() * 6 lies in [0, 6) and the int cast truncates, giving 20 to 25
            // inclusive.
            farOffset = 20 + (int) ((float) Math.random() * 6);
            midOffset = 20 + (int) ((float) Math.random() * 6);
            nearOffset = 20 + (int) ((float) Math.random() * 6);

            layerFar.setSway(10 * density, farOffset);
            layerMid.setSway(10 * density, midOffset);
            layerNear.setSway(10 * density, nearOffset);
        }
        {
            Bitmap starImage = BitmapLoader.load(config.assetPrefix + "z.png", config.bitmapOptions);
            star1 = new SwayImageView(config.context, true);
            star1.setImageBitmap(starImage);
            star2 = new SwayImageView(config.context, true);
            star2.setImageBitmap(starImage);
            star3 = new SwayImageView(config.context, true);
            star3.setImageBitmap(starImage);
            star4 = new SwayImageView(config.context, true);
            star4.setImageBitmap(starImage);
            star5 = new SwayImageView(config.context, true);
            star5.setImageBitmap(starImage);
            star6 = new SwayImageView(config.context, true);
            star6.setImageBitmap(starImage);
            star7 = new SwayImageView(config.context, true);
            star7.setImageBitmap(starImage);
            star8 = new SwayImageView(config.context, true);
            star8.setImageBitmap(starImage);
            star9 = new SwayImageView(config.context, true);
            star9.setImageBitmap(starImage);
            star10 = new SwayImageView(config.context, true);
            star10.setImageBitmap(starImage);

            star1Offset = 20 + (int) ((float) Math.random() * 6);
            star2Offset = 20 + (int) ((float) Math.random() * 6);
            star3Offset = 20 + (int) ((float) Math.random() * 6);
            star4Offset = 20 + (int) ((float) Math.random() * 6);
            star5Offset = 20 + (int) ((float) Math.random() * 6);
            star6Offset = 20 + (int) ((float) Math.random() * 6);
            star7Offset = 20 + (int) ((float) Math.random() * 6);
            star8Offset = 20 + (int) ((float) Math.random() * 6);
            star9Offset = 20 + (int) ((float) Math.random() * 6);
            star10Offset = 20 + (int) ((float) Math.random() * 6);

            // Stars get 0 as the first sway argument at rest; applyPressure raises it to 20 *
            // pressure * density.
            star1.setSway(0f, star1Offset);
            star2.setSway(0f, star2Offset);
            star3.setSway(0f, star3Offset);
            star4.setSway(0f, star4Offset);
            star5.setSway(0f, star5Offset);
            star6.setSway(0f, star6Offset);
            star7.setSway(0f, star7Offset);
            star8.setSway(0f, star8Offset);
            star9.setSway(0f, star9Offset);
            star10.setSway(0f, star10Offset);
        }
        {
            cloud1 = new SwayImageView(config.context, false);
            cloud1.setImageBitmap(BitmapLoader.load(config.assetPrefix + "yun.png", config.bitmapOptions));
            cloud2 = new SwayImageView(config.context, false);
            cloud2.setImageBitmap(BitmapLoader.load(config.assetPrefix + "yun1.png", config.bitmapOptions));
            cloud3 = new SwayImageView(config.context, false);
            cloud3.setImageBitmap(BitmapLoader.load(config.assetPrefix + "yun2.png", config.bitmapOptions));

            // (int) (120 * r) with r in [0, 1) gives 0 to 119, so each cloud value is 480 to 599.
            cloud1Speed = 480 + (int) (120 * (float) Math.random());
            cloud2Speed = 480 + (int) (120 * (float) Math.random());
            cloud3Speed = 480 + (int) (120 * (float) Math.random());

            cloud1.setSway(360 * density, cloud1Speed);
            cloud2.setSway(360 * density, cloud2Speed);
            cloud3.setSway(360 * density, cloud3Speed);

            // The 200 is raw pixels while the random part scales with density; at density 3 each
            // cloud lands between 200 and 680 px down.
            cloud1.setTranslationY(200 + 160 * density * (float) Math.random());
            cloud2.setTranslationY(200 + 160 * density * (float) Math.random());
            cloud3.setTranslationY(200 + 160 * density * (float) Math.random());
        }
        {
            ground = new ImageView(config.context);
            ground.setImageBitmap(BitmapLoader.load(config.assetPrefix + "gd.png", config.bitmapOptions));
            // Ground starts 1080 px left of its laid-out spot and the fog views 1080 px right of
            // theirs.
            ground.setTranslationX(-1080);
        }
        {
            Bitmap fogImage = BitmapLoader.load(config.assetPrefix + "fk.png", config.bitmapOptions);

            fog1 = new ImageView(config.context);
            fog1.setImageBitmap(fogImage);

            fog2 = new ImageView(config.context);
            fog2.setImageBitmap(fogImage);

            fog3 = new ImageView(config.context);
            fog3.setImageBitmap(fogImage);

            fog1.setTranslationX(1080);
            fog2.setTranslationX(1080);
            fog3.setTranslationX(1080);
        }
        {
            Bitmap rainImage = BitmapLoader.load(config.assetPrefix + "rain_0.png", config.bitmapOptions);

            // All four rain views start rotated -10 degrees and invisible; two share one bitmap
            // and two share the other.
            rain1 = new ImageView(config.context);
            rain1.setImageBitmap(rainImage);
            rain1.setRotation(-10);
            rain1.setAlpha(0f);
            rain2 = new ImageView(config.context);
            rain2.setImageBitmap(rainImage);
            rain2.setRotation(-10);
            rain2.setAlpha(0f);

            rainImage = BitmapLoader.load(config.assetPrefix + "rain_1.png", config.bitmapOptions);
            rain3 = new ImageView(config.context);
            rain3.setImageBitmap(rainImage);
            rain3.setRotation(-10);
            rain3.setAlpha(0f);
            rain4 = new ImageView(config.context);
            rain4.setImageBitmap(rainImage);
            rain4.setRotation(-10);
            rain4.setAlpha(0f);
        }
        {
            // Fade and press run 0 to 1 once (600 ms and 800 ms); cloud and rain loop 0 to 1120
            // forever (1600 ms and 1100 ms), 1120 being the vertical gap between the paired rain
            // views in onLayout.
            fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
            fadeInAnimator.addUpdateListener(new FadeListener(this));
            pressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
            pressAnimator.addUpdateListener(new PressListener(this));
            cloudAnimator = ValueAnimator.ofFloat(0f, 1120).setDuration(1600);
            cloudAnimator.setRepeatCount(ValueAnimator.INFINITE);
            cloudAnimator.addUpdateListener(new CloudListener(this));
            rainAnimator = ValueAnimator.ofFloat(0f, 1120).setDuration(1100);
            rainAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rainAnimator.addUpdateListener(new RainListener(this));
        }

        // Add order is draw order, since dispatchDraw walks children by index; background first,
        // then later views on top, ending with the stars.
        addView(background);
        addView(nightBackground);
        addView(cloud1);
        addView(cloud2);
        addView(cloud3);
        addView(layerNear);
        addView(rain1);
        addView(rain2);
        addView(rain3);
        addView(rain4);
        addView(building);
        addView(ground);
        addView(layerMid);
        addView(fog1);
        addView(fog2);
        addView(fog3);
        addView(layerFar);
        addView(star1);
        addView(star2);
        addView(star3);
        addView(star4);
        addView(star5);
        addView(star6);
        addView(star7);
        addView(star8);
        addView(star9);
        addView(star10);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // One drawing time shared by every child drawn in this pass.
        long drawingTime = getDrawingTime();

        // Children that are almost fully transparent are not drawn.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getAlpha() >= 0.1f) {
                drawChild(canvas, child, drawingTime);
            }
        }
    }

    /**
     * Filters pressure before reapplying it. Zero is always applied, so a release resets
     * everything. Any other value must differ from the stored one by at least 0.1: a reading of
     * 0.45 after 0.5 differs by 0.05 and returns at once, with no sway or animator change.
     */
    private void applyPressure(float pressure) {
        if (pressure == 0f) {
            this.pressure = 0f;
        } else if (Math.abs(pressure - this.pressure) >= 0.1f) {
            this.pressure = pressure;
        } else {
            return;
        }

        // Each layer's first argument grows from 10 dp at rest to 30 dp at pressure 1, and its
        // second shrinks by 18; farOffset 22 at pressure 1 gives (int) 4.
        layerFar.swayBy((10 + 20 * pressure) * density, (int) (farOffset - 18 * pressure));
        layerMid.swayBy((10 + 20 * pressure) * density, (int) (midOffset - 18 * pressure));
        layerNear.swayBy((10 + 20 * pressure) * density, (int) (nearOffset - 18 * pressure));

        // At pressure 1 the cloud values drop to 1 through 120 (for example 480 - 479 = 1), and at
        // 0 they return to the base 480 to 599.
        cloud1.setOffset((int) (cloud1Speed - 479 * pressure));
        cloud2.setOffset((int) (cloud2Speed - 479 * pressure));
        cloud3.setOffset((int) (cloud3Speed - 479 * pressure));

        // Same pattern as the layers but with no 10 dp base, so stars get 0 as the first argument
        // when pressure is 0.
        star1.swayBy(20 * pressure * density, (int) (star1Offset - 18 * pressure));
        star2.swayBy(20 * pressure * density, (int) (star2Offset - 18 * pressure));
        star3.swayBy(20 * pressure * density, (int) (star3Offset - 18 * pressure));
        star4.swayBy(20 * pressure * density, (int) (star4Offset - 18 * pressure));
        star5.swayBy(20 * pressure * density, (int) (star5Offset - 18 * pressure));
        star6.swayBy(20 * pressure * density, (int) (star6Offset - 18 * pressure));
        star7.swayBy(20 * pressure * density, (int) (star7Offset - 18 * pressure));
        star8.swayBy(20 * pressure * density, (int) (star8Offset - 18 * pressure));
        star9.swayBy(20 * pressure * density, (int) (star9Offset - 18 * pressure));
        star10.swayBy(20 * pressure * density, (int) (star10Offset - 18 * pressure));

        // "animating" means the pressed animations are armed. Crossing 0.6 upward starts them once
        // and disarms. Falling below 0.6 while disarmed reverses fade and press, cancels the rain
        // loop, then re-arms. The cloud and rain loops are only started here.
        if (pressure >= 0.6f && animating) {
            fadeInAnimator.start();
            pressAnimator.start();
            cloudAnimator.start();
            rainAnimator.start();

            animating = false;
        } else if (pressure < 0.6f && !animating) {
            // Reversing runs fade and press back toward 0. The cloud loop is left running, so
            // after the first press it keeps going until stop pauses it.
            fadeInAnimator.reverse();
            pressAnimator.reverse();
            rainAnimator.cancel();

            animating = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Runs for every action before the switch, including ACTION_UP, where the pressure is then
        // forced to 0.
        applyPressure(event.getPressure(0));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();

                dragged = false;
                // Arms the pressed animations for this gesture, so crossing 0.6 starts them once.
                animating = true;

                break;

            case MotionEvent.ACTION_UP:
                // Forcing zero makes applyPressure reverse fade and press and cancel rain if they
                // had been started.
                applyPressure(0f);

                // onRelease fires only when the last move was beyond the slop; a tap or a drag
                // that came back inside the slop does not fire it.
                if (dragged) {
                    config.listener.onRelease();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX() - touchStartX;
                float offsetY = event.getY() - touchStartY;

                // Euclidean distance from the down point, for example offsets (300, 400) give 500
                // px, enough to count as a drag at density 3 where the slop is 480 px.
                if ((float) Math.sqrt(offsetX * offsetX + offsetY * offsetY) >= touchSlop) {
                    if (!dragged) {
                        dragged = true;
                    }
                } else {
                    dragged = false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            // These reset the pressure state but never call onRelease.
            case MotionEvent.ACTION_OUTSIDE:
                applyPressure(0f);

                break;
        }

        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public final void start() {
        // Clearing the stored value means the next reading of 0.1 or more passes the filter in
        // applyPressure.
        pressure = 0f;
        handler.sendEmptyMessage(0);
        // resume affects only animators that were started and then paused; the loops themselves
        // are first started by applyPressure.
        cloudAnimator.resume();
        rainAnimator.resume();
    }

    @Override
    public final void stop() {
        // Drops any queued message 0 so nothing handler-driven runs after stop.
        handler.removeMessages(0);
        cloudAnimator.pause();
        rainAnimator.pause();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's own specs; super then sets this view's size from
        // those same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The passed bounds are ignored; every child sits at fixed pixel coordinates that do not
        // scale with density.
        background.layout(0, 0, background.getMeasuredWidth(), background.getMeasuredHeight());
        nightBackground.layout(0, 0, nightBackground.getMeasuredWidth(), nightBackground.getMeasuredHeight());
        building.layout(123, 86, 123 + building.getMeasuredWidth(), 86 + building.getMeasuredHeight());

        layerFar.layout(849, 1143, 849 + layerFar.getMeasuredWidth(), 1143 + layerFar.getMeasuredHeight());
        layerMid.layout(71, 870, 71 + layerMid.getMeasuredWidth(), 870 + layerMid.getMeasuredHeight());
        layerNear.layout(851, 644, 851 + layerNear.getMeasuredWidth(), 644 + layerNear.getMeasuredHeight());

        // Stars form a diagonal row, stepping 62 px right and 30 px down from (62, 1548).
        star1.layout(62, 1548, 62 + star1.getMeasuredWidth(), 1548 + star1.getMeasuredHeight());
        star2.layout(124, 1578, 124 + star2.getMeasuredWidth(), 1578 + star2.getMeasuredHeight());
        star3.layout(186, 1608, 186 + star3.getMeasuredWidth(), 1608 + star3.getMeasuredHeight());
        star4.layout(248, 1638, 248 + star4.getMeasuredWidth(), 1638 + star4.getMeasuredHeight());
        star5.layout(310, 1668, 310 + star5.getMeasuredWidth(), 1668 + star5.getMeasuredHeight());
        star6.layout(372, 1698, 372 + star6.getMeasuredWidth(), 1698 + star6.getMeasuredHeight());
        star7.layout(434, 1728, 434 + star7.getMeasuredWidth(), 1728 + star7.getMeasuredHeight());
        star8.layout(496, 1758, 496 + star8.getMeasuredWidth(), 1758 + star8.getMeasuredHeight());
        star9.layout(558, 1788, 558 + star9.getMeasuredWidth(), 1788 + star9.getMeasuredHeight());
        star10.layout(620, 1818, 620 + star10.getMeasuredWidth(), 1818 + star10.getMeasuredHeight());

        // Clouds sit at the origin; their vertical spread comes from the translationY set in the
        // constructor.
        cloud1.layout(0, 0, cloud1.getMeasuredWidth(), cloud1.getMeasuredHeight());
        cloud2.layout(0, 0, cloud2.getMeasuredWidth(), cloud2.getMeasuredHeight());
        cloud3.layout(0, 0, cloud3.getMeasuredWidth(), cloud3.getMeasuredHeight());

        ground.layout(607, 370, 607 + ground.getMeasuredWidth(), 370 + ground.getMeasuredHeight());

        // Fog views step 70 px left and 30 px down from each other.
        fog1.layout(855, 1012, 855 + fog1.getMeasuredWidth(), 1012 + fog1.getMeasuredHeight());
        fog2.layout(785, 1042, 785 + fog2.getMeasuredWidth(), 1042 + fog2.getMeasuredHeight());
        fog3.layout(715, 1072, 715 + fog3.getMeasuredWidth(), 1072 + fog3.getMeasuredHeight());

        // Each rain pair is stacked, one view 1120 px above the other.
        rain1.layout(0, -1120, rain1.getMeasuredWidth(), -1120 + rain1.getMeasuredHeight());
        rain2.layout(0, 0, rain2.getMeasuredWidth(), rain2.getMeasuredHeight());
        rain3.layout(0, -1120, rain3.getMeasuredWidth(), -1120 + rain3.getMeasuredHeight());
        rain4.layout(0, 0, rain4.getMeasuredWidth(), rain4.getMeasuredHeight());
    }
}
