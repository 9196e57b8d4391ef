/*
 * Welcome screen that binds its image, icon and slogan children once inflated, loads a background
 * bitmap with an optional blurred copy, and plays a one-shot intro animation. setBackgroud writes
 * to the bound ImageViews, so it must run after inflation; clearBitmaps later detaches and
 * recycles both bitmaps. playWelcomeAnimation builds one AnimatorSet whose children start at
 * staggered delays. Listener classes given this page react to the scale steps, the image fade-out
 * and the end of the set, and the last of these also receives the caller's finish Runnable.
 */
package com.torlarex.locker.settings.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.util.KeyguardUtils;

public class KeyguardWelcomePage extends RelativeLayout {

    private ImageView welcomeImage;
    private ImageView welcomeBlurImage;
    /**
     * Fields without private are visible to other classes in this package.
     */
    ImageView leftAppIcon;
    ImageView rightAppIcon;
    ImageView leftIconDecorate;
    ImageView rightIconDecorate;
    private View blindView;
    ImageView loadSloganText;
    ImageView loadSloganCloneText;
    ImageView embraceText;
    private View iconLayout;
    View appNameView;

    /**
     * Owned here and recycled in clearBitmaps; blurBitmap is set only when setBackgroud is called
     * with blacker true.
     */
    private Bitmap backgroundBitmap;
    private Bitmap blurBitmap;

    public KeyguardWelcomePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        welcomeImage = (ImageView) findViewById(R.id.welcome_image);
        welcomeBlurImage = (ImageView) findViewById(R.id.welcome_image_blur);
        leftAppIcon = (ImageView) findViewById(R.id.welcome_app_icon_left);
        rightAppIcon = (ImageView) findViewById(R.id.welcome_app_icon_right);
        leftIconDecorate = (ImageView) findViewById(R.id.welcome_app_icon_left_decorate);
        rightIconDecorate = (ImageView) findViewById(R.id.welcome_app_icon_right_decorate);
        blindView = findViewById(R.id.welcome_image_blind);
        loadSloganText = (ImageView) findViewById(R.id.text_load_a_colorful_life);
        loadSloganCloneText = (ImageView) findViewById(R.id.text_load_a_colorful_life_clone);
        embraceText = (ImageView) findViewById(R.id.text_embrace_a_better_vision_everyday);
        iconLayout = findViewById(R.id.icon_layout);
        appNameView = findViewById(R.id.welcome_app_name);

        View navArea = findViewById(R.id.view);
        // The height is written straight into the existing layout params during inflation, before
        // the first layout pass reads them.
        navArea.getLayoutParams().height = DisplayUtils.getNavigationBarHeight(getContext());
    }

    public void playWelcomeAnimation(Runnable finishRunnable, KeyguardPreviewLayout preview, View optimizeView) {
        // The blur layer starts at the 1.1 scale that welcomeImage reaches at the end of its scale
        // animation.
        welcomeBlurImage.setScaleX(1.1f);
        welcomeBlurImage.setScaleY(1.1f);
        PropertyValuesHolder pXScale = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f);
        PropertyValuesHolder pYScale = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(welcomeImage, pXScale, pYScale)
                .setDuration(800);
        scaleAnimator.addUpdateListener(new WelcomeAlphaListener(this));
        scaleAnimator.setStartDelay(50);

        // A single-value ofFloat animates from the icon's current translation to 0, so the icons
        // slide in only if they were offset beforehand.
        ObjectAnimator leftIconMoveLeft = ObjectAnimator.ofFloat(leftAppIcon, "translationX", 0)
                .setDuration(450);
        leftIconMoveLeft.setStartDelay(350);
        ObjectAnimator rightIconMoveRight = ObjectAnimator.ofFloat(rightAppIcon, "translationX", 0)
                .setDuration(450);
        rightIconMoveRight.setStartDelay(350);
        ObjectAnimator iconLayoutTransparentAnimator = ObjectAnimator.ofFloat(iconLayout, "alpha", 0f,
                1f).setDuration(450);
        iconLayoutTransparentAnimator.setStartDelay(350);
        ObjectAnimator appNameTransparentAnimator = ObjectAnimator.ofFloat(appNameView, "alpha", 0f, 1f)
                .setDuration(450);
        appNameTransparentAnimator.setStartDelay(350);
        ObjectAnimator welcomeImageHideAnimator = ObjectAnimator.ofFloat(welcomeImage, "alpha", 1.0f, 0.0f)
                .setDuration(300);
        // Timeline relative to the set start, which itself waits 200 ms: scale 50–850 ms, icons
        // and app name 350–800, decorations 575–800, welcome image fade-out 1200–1500.
        welcomeImageHideAnimator.setStartDelay(1200);
        ObjectAnimator leftDecorateShowAnimator = ObjectAnimator.ofFloat(leftIconDecorate, "alpha", 0f, 1f).setDuration(225);
        leftDecorateShowAnimator.setStartDelay(575);
        ObjectAnimator rightDecorateShowAnimator = ObjectAnimator.ofFloat(rightIconDecorate, "alpha", 0f, 1f).setDuration(225);
        rightDecorateShowAnimator.setStartDelay(575);

        welcomeImageHideAnimator.addUpdateListener(new WelcomeFadeOutListener(this));
        welcomeImageHideAnimator.addListener(new WelcomeFadeOutAnimatorListener(this));

        AnimatorSet welcomeAnim = new AnimatorSet();
        // With an optimizeView, that view fades in over 1200–1800 ms and the page stays opaque;
        // without one, the page itself fades out over 1200–1500 ms.
        if (optimizeView != null) {
            ObjectAnimator optimizeViewShowAnimator = ObjectAnimator.ofFloat(optimizeView, "alpha", 0f, 1f).setDuration(600);
            optimizeViewShowAnimator.setStartDelay(1200);

            welcomeAnim.playTogether(scaleAnimator,
                    leftIconMoveLeft, rightIconMoveRight,
                    iconLayoutTransparentAnimator, appNameTransparentAnimator,
                    welcomeImageHideAnimator,
                    leftDecorateShowAnimator, rightDecorateShowAnimator,
                    optimizeViewShowAnimator);
        } else {
            ObjectAnimator preReviewHideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(300);
            preReviewHideAnimator.setStartDelay(1200);
            welcomeAnim.playTogether(scaleAnimator,
                    leftIconMoveLeft, rightIconMoveRight,
                    iconLayoutTransparentAnimator, appNameTransparentAnimator,
                    preReviewHideAnimator,
                    welcomeImageHideAnimator,
                    leftDecorateShowAnimator, rightDecorateShowAnimator);
        }
        // The finish Runnable is handed to the set's listener rather than run here.
        welcomeAnim.addListener(new WelcomeAnimatorListener(this, finishRunnable));

        welcomeAnim.setStartDelay(200);
        welcomeAnim.start();
    }

    final void clearBitmaps() {
        // Images are detached before recycling so the views don't keep drawing recycled bitmaps;
        // the isRecycled checks let the method be called again.
        welcomeImage.setImageBitmap(null);
        welcomeBlurImage.setImageBitmap(null);

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    public void setBackgroud(boolean blacker) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_background);
        if (blacker) {
            // The blurred copy is built from the freshly decoded bitmap using the application
            // context.
            blurBitmap = KeyguardUtils.getBlurBitmap(getContext().getApplicationContext(), bitmap, false);
        }
        backgroundBitmap = bitmap;

        if (backgroundBitmap != null) {
            welcomeImage.setImageBitmap(backgroundBitmap);
        }

        // The blur layer is shown only when requested and a blur exists; otherwise it is hidden
        // and emptied.
        if (blurBitmap != null && blacker) {
            welcomeBlurImage.setVisibility(VISIBLE);
            welcomeBlurImage.setImageBitmap(blurBitmap);
        } else {
            welcomeBlurImage.setVisibility(GONE);
            welcomeBlurImage.setImageBitmap(null);
        }
    }

    public void setBlindColor(int color) {
        // Does nothing if the layout has no blind view.
        if (blindView != null) {
            blindView.setBackgroundColor(color);
        }
    }
}
