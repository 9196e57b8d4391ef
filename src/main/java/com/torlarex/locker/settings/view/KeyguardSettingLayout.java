/*
 * Hosts the settings screen and turns the scroll position of KeyguardSettingScrollView into the
 * look of the header, the preview and the list. onScrolled splits scrollY into three ranges:
 * normal to middle, middle to expanded, and fully expanded. For each header group it computes
 * scale, translation and alpha and passes them to KeyguardSettingHeader. It also drives the
 * KeyguardPreviewLayout blur and the scroll view's alpha. The onNormal, onMiddle, onExpanded and
 * onHidden callbacks clear eyeLocked, and all but onHidden also switch which header controls
 * accept input. A blind color can be drawn over everything.
 */
package com.torlarex.locker.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;

public class KeyguardSettingLayout extends RelativeLayout implements KeyguardSettingScrollView.ScrollListener{
    private KeyguardSettingHeader headerLayout;
    KeyguardSettingScrollView scrollView;
    private KeyguardPreviewLayout previewLayout;
    private LinearLayout contentLayout;

    private int scrollMiddle;
    private int scrollTop;
    private int baseHeight;
    private int scaledHeight;

    boolean eyeLocked = false;

    private int blindColor = 0;
    private boolean interceptDisabled;
    private boolean blindEnabled = false;
    Context mContext;

    public KeyguardSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // scrollTop and scrollMiddle come from dimension resources and set the phase boundaries in
        // onScrolled; scaledHeight is 1.1 times the value from getDpi.
        scrollTop = getResources().getDimensionPixelSize(R.dimen.keyguard_setting_scroll_top);
        scrollMiddle = getResources().getDimensionPixelSize(R.dimen.keyguard_setting_scroll_middle);
        baseHeight = DisplayUtils.getDpi(context);
        scaledHeight = (int) (baseHeight * 1.1f);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerLayout = (KeyguardSettingHeader) findViewById(R.id.keyguard_setting_header);
        scrollView = (KeyguardSettingScrollView) findViewById(R.id.keyguard_setting_scroll);
        scrollView.setOnScrollChangedListener(this);
        previewLayout = (KeyguardPreviewLayout) findViewById(R.id.keyguard_setting_preview);
        contentLayout = (LinearLayout) findViewById(R.id.keyguard_setting_content_layout);
        FrameLayout eyeLayout = (FrameLayout) findViewById(R.id.keyguard_setting_eye_layout) ;
        ImageButton eyeButton = (ImageButton) findViewById(R.id.keyguard_setting_eye);
        // The eye click listener receives this layout and both eye views, which the header also
        // looks up by the same ids.
        eyeButton.setOnClickListener(new SettingClickListener(this, eyeButton, eyeLayout));

    }

    @Override
    public void onScrolled(final int scrollY, boolean startBlurAnimation) {
        float imageAlpha = 0.0f;
        float titleAlpha = 0.0f;
        float appIconScale = 1f;
        float appIconTranslate = 0f;
        float appIconAlpha = 0f;
        float appNameScale = 1f;
        float appNameTranslate = 0f;
        float appNameAlpha = 0f;
        float backTranslate = 0f;
        float backAlpha = 1f;
        float eyeAlpha = 0f;
        float eyeScale = 1f;
        float feedbackScale = 1f;
        float feedbackTranslate = 0f;
        float feedbackAlpha = 0f;
        float settingAlpha = 0f;
        // The full distance the header buttons move once the list is fully expanded.
        float settingTransition = scrollTop - scrollMiddle;
        float progress = 0f;

        // The first boundary is B = scaledHeight + scrollTop - scrollMiddle. With scaledHeight
        // 528, scrollTop 200 and scrollMiddle 600, B is 128. So scrollY 64 gives progress 0.5, and
        // the middle-to-expanded phase covers 128 to 528.
        if (scrollY <= scaledHeight + scrollTop - scrollMiddle) {
            //normal->middle
            progress = (float)scrollY / ((scaledHeight + scrollTop) - scrollMiddle);

            if (startBlurAnimation) {
                previewLayout.setBlurProgress(progress, 0, 0);
            }

            // The eye fades in over progress 0.4 to 1, so 0.7 gives alpha 0.5. The app name does
            // the same over 0.25 to 1.
            if (progress >= 0.4f) {
                eyeAlpha = (progress - 0.4f) / 0.6f;
            }
            if (progress >= 0.25f) {
                appNameAlpha = (progress - 0.25f) / 0.75f;
            }

            eyeScale = progress;
            // Each group moves a different fraction of the distance still left to B, so all reach
            // zero offset at the boundary.
            appIconTranslate = (((scaledHeight + scrollTop) - scrollMiddle) - scrollY) * 0.4f;
            appNameTranslate = (((scaledHeight + scrollTop) - scrollMiddle) - scrollY) * 0.45f;
            feedbackTranslate = (((scaledHeight + scrollTop) - scrollMiddle) - scrollY) * 0.6f;
            backTranslate = (((scaledHeight + scrollTop) - scrollMiddle) - scrollY) * 0.15f;

            settingAlpha = (float)(scrollY - scaledHeight - scrollTop + baseHeight) / (baseHeight - scrollMiddle);
            appIconAlpha = progress;
            appIconScale = 1;
            feedbackAlpha = eyeAlpha;
            backAlpha = progress;

            // the header background stays transparent until the middle state
            progress = 0f;

        } else if (scrollY <= scaledHeight) {
            //middle->expand

            progress = (float)(scrollY - scaledHeight - scrollTop + scrollMiddle) / (scrollMiddle - scrollTop);
            // progress, computed just above, is how far past B the scroll is, in units of
            // scrollMiddle - scrollTop. With the numbers above, scrollY 328 gives (328 - 128) /
            // 400 = 0.5 and scrollY 528 gives 1. The blur stays full.
            if (startBlurAnimation) {
                previewLayout.setBlurProgress(1, progress, scrollY - scaledHeight - scrollTop + scrollMiddle);
            }
            //layer 1
            float progress1 = 1 - progress;
            // The first three quarters of this phase are rescaled so progress1 falls from 1 to 0;
            // progress 0.375 gives progress1 0.5.
            if (progress <= 0.75f) {
                //0-0.75
                progress1 = 1 - progress / 0.75f;
                appNameScale = 1;
                appIconScale = 0.8f + progress1 * 0.2f; //0.8-1
                // Icon alpha rises from 0 to 0.3 while progress1 goes from 0.3 to 0.6, then from
                // 0.3 to 1 above 0.6. progress1 0.8 gives 0.3 + 0.7 * 0.2 / 0.4 = 0.65.
                appIconAlpha = progress1 >= 0.60f ? 0.3f + 0.7f * (progress1 - 0.60f) / (1f - 0.60f) :
                        (progress1 >= 0.30f ? 0.3f * (progress1 - 0.30f) / 0.30f : 0f); //0-1

                // Past B these values turn negative, so the icon and the name keep moving up with
                // the scroll.
                appIconTranslate = (-scrollY + scaledHeight + scrollTop - scrollMiddle) * 0.55f;
                appNameTranslate = (-scrollY + scaledHeight + scrollTop - scrollMiddle) * 0.6f;

                backTranslate = 0;
                appNameAlpha = progress1;

                feedbackAlpha = 1f;
                backAlpha = progress1;
            } else {
                //0.75->1

                backAlpha = (progress - 0.75f) / 0.25f;
                // The images fade in only during the last 15% of this phase.
                imageAlpha = progress >= 0.85f ? (progress - 0.85f) / (1f - 0.85f) : 0f;
                titleAlpha = backAlpha;
                appIconScale = 0f;
                appIconAlpha = 0;
                appNameScale = 0f;
                appNameAlpha = 0f;
                feedbackAlpha = backAlpha;
                appNameTranslate = 0f;
            }

            // The eye and buttons shrink and fade in the first half: progress 0.25 gives alpha 0.5
            // and scale 0.775. Past 0.5 they are hidden, which overrides the feedbackAlpha set
            // above, so this block must stay after it.
            if (progress <= 0.5f) {
                eyeAlpha = 1.0f - progress / 0.5f;
                feedbackScale = 0.55f + eyeAlpha * 0.45f;
                eyeScale = feedbackScale;
            } else {
                eyeAlpha = 0f;
                feedbackScale = 0f;
                feedbackAlpha = 0f;
                eyeScale = 0f;
            }

            settingAlpha = 1;                                 //1
            // The buttons move a share of settingTransition that grows with progress.
            feedbackTranslate = settingTransition * progress * 0.8f;
        } else {
            // Beyond scaledHeight every value stays at its fully expanded setting.
            imageAlpha = 1;
            titleAlpha = 1f;
            progress = 1;
            feedbackTranslate = settingTransition;
            settingAlpha = 1;

            if (startBlurAnimation) {
                previewLayout.setBlurProgress(1, 1, scrollMiddle - scrollTop);
            }
        }

        headerLayout.setImageAnimate(imageAlpha);
        headerLayout.setTitleAnimate(titleAlpha);
        headerLayout.setAppIconAnimate(appIconScale, appIconTranslate, appIconAlpha);
        headerLayout.setAppNameAnimate(appNameScale, appNameTranslate, appNameAlpha);
        headerLayout.setBackButtonAnimate(1f, backTranslate, backAlpha);

        // While eyeLocked is true, the eye keeps the scale and alpha it already has.
        if (!eyeLocked) {
            headerLayout.setEyeAnimate(eyeScale, eyeScale, eyeAlpha);
        }
        headerLayout.setButtonAnimate(feedbackScale, feedbackTranslate, feedbackAlpha);

        //bg
        int topViewY = getContentTop();
        topViewY = Math.max(scrollTop, topViewY);
        headerLayout.setBgColor(progress, topViewY);

        //content
        scrollView.setAlpha(settingAlpha);
    }

    /**
     * Expanded disables the eye and header buttons and enables the image buttons; onNormal and
     * onMiddle do the reverse.
     */
    @Override
    public void onExpanded() {
        eyeLocked = false;
        headerLayout.setEyeButtonEnable(false);
        headerLayout.setButtonEnable(false);
        headerLayout.setImageEnable(true);
    }

    @Override
    public void onNormal() {
        eyeLocked = false;
        headerLayout.setEyeButtonEnable(true);
        headerLayout.setButtonEnable(true);
        headerLayout.setImageEnable(false);
    }

    @Override
    public void onMiddle() {
        eyeLocked = false;
        headerLayout.setEyeButtonEnable(true);
        headerLayout.setButtonEnable(true);
        headerLayout.setImageEnable(false);
    }

    /**
     * Leaves the enabled state of the controls as it was.
     */
    @Override
    public void onHidden() {
        eyeLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches pass through to the children so the list can scroll and its buttons respond.
        return !interceptDisabled && super.onInterceptTouchEvent(ev);
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    /**
     * Returns the absolute y on screen, not relative to this layout, and needs the content laid
     * out.
     */
    public int getContentTop() {
        int[] location = new int[2];
        contentLayout.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * delay is in milliseconds, and the action runs on this view's UI thread.
     */
    public void scheduleAnimate(long delay, int dimWallpaper, boolean withBlur, Runnable endAction) {
        postDelayed(new LayoutDelayedAction(this, dimWallpaper, withBlur, endAction),
                delay);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so this blind covers them, unlike the preview's tint.
        if (blindEnabled) {
            canvas.drawColor(blindColor);
        }
    }

    public void setBlindEnable(boolean f) {
        blindEnabled = f;
        invalidate();
    }

    public void setBlindColor(int blindColor) {
        this.blindColor = blindColor;
        invalidate();
    }
}
