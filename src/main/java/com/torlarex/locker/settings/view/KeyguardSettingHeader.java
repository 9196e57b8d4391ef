/*
 * Holds the settings header and offers setters that move, scale and fade its groups of views.
 * KeyguardSettingLayout computes those values from the scroll position. Each set*Animate method
 * applies one triple of values to one group. Most helpers write a property only when the new value
 * differs. setBgColor stores a black rectangle from the top down to a given y, with alpha taken
 * from progress, and dispatchDraw paints it before the children. All views are looked up in
 * onFinishInflate, so the setters work only after inflation.
 */
package com.torlarex.locker.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.util.TypefaceUtils;

public class KeyguardSettingHeader extends RelativeLayout {
    private ImageView backButton;
    private FrameLayout eyeLayout;
    private ImageButton eyeButton;
    private View appIconLayout;
    private TextView appNameView;
    private RelativeLayout buttonContainer;
    private LinearLayout feedbackButton;
    private LinearLayout praiseButton;
    private RelativeLayout appNameLayout;
    private RelativeLayout appContentLayout;
    TextView title;
    private FrameLayout imageFeedback;
    private FrameLayout imagePraise;
    private int scaledSize;
    private Paint bgPaint = new Paint();
    int bgColor = Color.argb(0, 0, 0, 0);
    Rect bgRect = new Rect();
    private int screenWidth;

    public KeyguardSettingHeader(Context context, AttributeSet attrs) {
        super(context, attrs) ;
        // screenWidth sets the width of the background rectangle and the centering target in
        // setTitleAnimate.
        int dpi = DisplayUtils.getDpi(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        scaledSize = (int) (dpi * 1.1F);
        bgPaint.setAntiAlias(true);
        // The background rectangle is painted in plain black with alpha, using SRC_OVER mode
        // on top of what is already drawn.
        bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        eyeLayout = (FrameLayout) findViewById(R.id.keyguard_setting_eye_layout) ;
        eyeButton = (ImageButton) findViewById(R.id.keyguard_setting_eye);
        appIconLayout = findViewById(R.id.keyguard_setting_appicon_layout);
        appNameView = (TextView) findViewById(R.id.keyguard_setting_appname);
        TypefaceUtils.setTypeface(appNameView, "font/Roboto-Medium.ttf",
                getContext().getApplicationContext());
        buttonContainer = (RelativeLayout) findViewById(R.id.keyguard_setting_button_container);
        feedbackButton = (LinearLayout) findViewById(R.id.amiLocker_feedbackBtn);
        praiseButton = (LinearLayout) findViewById(R.id.amiLocker_praiseBtn);
        appNameLayout = (RelativeLayout) findViewById(R.id.keyguard_setting_appnameLayout);
        appContentLayout = (RelativeLayout) findViewById(R.id.keyguard_setting_appcontent);

        backButton = (ImageView) findViewById(R.id.backBtn);
        title = (TextView) findViewById(R.id.title);
        TypefaceUtils.setTypeface(title, "font/Roboto-Medium.ttf",
                getContext().getApplicationContext());
        imageFeedback = (FrameLayout) findViewById(R.id.image_feedback);
        imagePraise = (FrameLayout) findViewById(R.id.image_praise);
    }

    /**
     * Writes only when the value changes; setScaleY below has no such check and always writes.
     */
    private void setScaleX(View view, float f) {
        if (view.getScaleX() != f) {
            view.setScaleX(f);
        }
    }

    private void setScaleY(View view, float f) {
        view.setScaleY(f);
    }

    private void setAlpha(View view, float f) {
        if (view.getAlpha() != f) {
            view.setAlpha(f);
        }
    }

    public void setTranslationY(View view, float f) {
        if (view.getTranslationY() != f) {
            view.setTranslationY(f);
        }
    }

    public void setTranslationX(View view, float f) {
        if (view.getTranslationX() != f) {
            view.setTranslationX(f);
        }
    }

    /**
     * f scales both buttons, f2 moves their container vertically and f3 sets the container's
     * alpha.
     */
    public void setButtonAnimate(float f, float f2, float f3) {
        setScaleX(feedbackButton, f);
        setScaleY(feedbackButton, f);
        setScaleX(praiseButton, f);
        setScaleY(praiseButton, f);
        setTranslationY(buttonContainer, f2);
        setAlpha(buttonContainer, f3);
    }

    /**
     * The eye button is made visible on first use. Its X and Y scales are set separately, and the
     * alpha goes to the enclosing eyeLayout.
     */
    public void setEyeAnimate(float f, float f2, float f3) {
        if (eyeButton.getVisibility() != View.VISIBLE) {
            eyeButton.setVisibility(View.VISIBLE);
        }
        setScaleX(eyeButton, f);
        setScaleY(eyeButton, f2);
        setAlpha(eyeLayout, f3);
    }

    /**
     * Arguments are scale, vertical translation and alpha, in that order; the app name, app
     * content and back button setters use the same order.
     */
    public void setAppIconAnimate(float f, float f2, float f3) {
        setScaleX(appIconLayout, f);
        setScaleY(appIconLayout, f);
        setAlpha(appIconLayout, f3);
        setTranslationY(appIconLayout, f2);
    }

    public void setBackButtonAnimate(float f, float f2, float f3) {
        setAlpha(backButton, f3);
        setTranslationY(backButton, f2);
        setScaleX(backButton, f);
        setScaleY(backButton, f);
    }

    public void setPivot(View view, float f, float f2) {
        view.setPivotX(f);
        view.setPivotY(f2);
    }

    public void setAppNameAnimate(float f, float f2, float f3) {
        setScaleX(appNameLayout, f);
        setScaleY(appNameLayout, f);
        setAlpha(appNameLayout, f3);
        setTranslationY(appNameLayout, f2);
    }

    public void setAppContentAnimate(float f, float f2, float f3) {
        setScaleX(appContentLayout, f);
        setScaleY(appContentLayout, f);
        setAlpha(appContentLayout, f3);
        setTranslationY(appContentLayout, f2);
    }

    /**
     * Here f is a horizontal translation, unlike the other setters where f is a scale.
     */
    public void setTitleAnimate(float f, float f2, float f3) {
        setAlpha(title, f3);
        setTranslationY(title, f2);
        setTranslationX(title, f);
    }

    /**
     * As f goes from 0 to 1, the title fades in and slides from the screen's horizontal center, 20
     * density units lower, to its laid-out place. Example: screen width 1080, measured width 300,
     * left 48 gives trans = (1080 - 300) / 2 - 48 = 342. At f = 0.5 the title sits 171 px right
     * and, at density 3, 30 px down. The title must be measured and laid out first.
     */
    public void setTitleAnimate(float f) {
        setAlpha(title, f);
        float trans = (screenWidth - title.getMeasuredWidth()) / 2f - title.getLeft();
        float trans2 = (1 - f) * trans;
        float dp20 = DisplayUtils.getDensity(getContext()) * 20;
        float trans1 = (1 - f) * dp20;
        setTranslationY(title, trans1);
        setTranslationX(title, trans2);
    }

    public void setImageAnimate(float f) {
        setAlpha(imageFeedback, f);
        setAlpha(imagePraise, f);
    }
    public void setEyeButtonEnable(boolean enabled) {
        eyeButton.setEnabled(enabled);
    }

    public void setButtonEnable(boolean enabled) {
        // Only direct children of the container are toggled.
        for (int i = 0; i < buttonContainer.getChildCount(); i++) {
            buttonContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setImageEnable(boolean enabled) {
        imageFeedback.setEnabled(enabled);
        imagePraise.setEnabled(enabled);
    }

    /**
     * progress from 0 to 1 maps to alpha 0 to 255, so 0.4 gives 102. postInvalidate lets this run
     * off the UI thread.
     */
    public void setBgColor(float progress, int topViewY) {
        int alpha = (int) (progress * 255);
        bgColor = Color.argb(alpha, 0, 0, 0);
        bgRect.set(0, 0, screenWidth, topViewY);
        bgPaint.setColor(bgColor);
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children, so the tint stays behind the header's own views.
        canvas.drawRect(bgRect, bgPaint);
        super.dispatchDraw(canvas);
    }
}
