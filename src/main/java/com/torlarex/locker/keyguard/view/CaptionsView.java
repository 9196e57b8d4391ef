/*
 * Draws a lock-screen caption overlay for one wallpaper: its title, its content text, a link
 * button and a like counter, all animated against page movement. setCaption binds a Caption by
 * measuring the title to pick a size tier, then filling the text, link button, like state and menu
 * colour. showCaption slides the parts in on a staggered timeline and sets showState, which
 * toggleShowState, onLayout and resetState then read and change. onPageMoved and onVerticalMove
 * fade the whole view, and dispatchDraw clips and shifts its drawing by the stored horizontal
 * offset, replaying a snap animation at rest positions. Taps go through onCaptionClick, which
 * debounces them and may show a dialog before handleClickAction dispatches on the caption's link
 * state; views and paints exist only after onFinishInflate.
 */
package com.torlarex.locker.keyguard.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DeviceUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.WallpaperDataManager;
import com.torlarex.locker.keyguard.menu.MenuHome;
import com.torlarex.locker.keyguard.menu.MenuManager;
import com.torlarex.locker.keyguard.picturepage.listener.PageMoveListener;
import com.torlarex.locker.settings.AppDownloadHelper;
import com.torlarex.locker.settings.DetailActivity;
import com.torlarex.locker.util.ColorUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.widget.CustomDialog;

import java.text.DecimalFormat;

/**
 * show captions
 */
public class CaptionsView extends FrameLayout implements PageMoveListener {

    private static final String TAG = "CaptionsView";

    /**
     * Start delays in milliseconds for showCaption's staggered entry. LINK_SHAKE_INITIAL_DELAY
     * delays the title's slide and fade. SLIDE_TO_THUMB_UP_INITIAL_DELAY plus 67 or 167 delays the
     * thumb-up view and its text. SLIDE_TO_MORE_DETAIL_INITIAL_DELAY delays the link button.
     */
    private static final int LINK_SHAKE_INITIAL_DELAY = 134;
    private static final int SLIDE_TO_THUMB_UP_INITIAL_DELAY = 134;
    private static final int SLIDE_TO_MORE_DETAIL_INITIAL_DELAY = 268;

    /**
     * Title-width thresholds in pixels, set in initSizes to 0.95, 1.35 and 1.65 times the content
     * width; measureTextState compares a title's measured width against them in that order.
     */
    private float maxTitleWidth = 0;
    private float midTitleWidth1 = 0;
    private float midTitleWidth2 = 0;

    private TextView mContentView;
    private TextView mTitleView;
    View mLinkView;
    private View mMoreIconUnderlayer;
    ImageView mMoreIcon;
    TextView mMoreText;
    RelativeLayout mThumbUpLayout;
    private RelativeLayout mThumbUpView;
    private ImageView mPraiseIcon;
    private ImageView mPraisedIcon;
    ImageView mPraiseAddIcon;
    TextView mThumbUpText;

    private LinearLayout mBottomLayout;
    private LinearLayout mTextLayout;
    private FrameLayout mTitleContentLayout;

    /**
     * Off-screen paints used for measuring; titlePaint is set to the largest title text size, so
     * measured widths assume the TEXT_STATE_MAX font size.
     */
    private TextPaint titlePaint;
    private TextPaint contentPaint;

    private Caption caption;
    /**
     * Pixel shifts applied when the page is a full screen width away; scaleHorizontalShift and
     * scaleLinkShift scale them linearly by the offset.
     */
    private float maxTitleShift;
    private float maxLinkShift;

    /**
     * showAnimator is reused by showCaption, slideToContent and slideToTitle, so starting one of
     * them replaces the reference to the previous one; cancelAnimators and endAnimations end it.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet praiseAnimator;
    private AnimatorSet praiseRevertAnimator;
    private ObjectAnimator hideGuidAnimator;
    private AnimatorSet guideAnimator;
    private AnimatorSet snapAnimator;
    private TextView mGuideTextView;
    private MenuHome mMenuButton;

    /**
     * Last page-move alpha that fell inside 0..1; onPageMoved keeps the previous value when a new
     * computation falls outside that range.
     */
    private float mAlpha;

    Animator.AnimatorListener linkAnimatorListener = new LinkAnimatorListener(this);

    ObjectAnimator linkShakeAnimator;

    private View.OnClickListener titleClickListener = new MenuListener(this);
    private OnClickListener menuClickListener = new MenuHolder(this);

    private OnClickListener thumbUpClickListener = new ThumbUpListener(this);

    Animator.AnimatorListener showAnimatorListener = new ShowAnimatorListener(this);

    /**
     * NONE after resetState, TITLE from showCaption, CONTENT after toggleShowState; onLayout
     * re-applies translations based on it.
     */
    private CAPTION_SHOW_STATE showState = CAPTION_SHOW_STATE.CAPTION_SHOW_NONE;
    Context mContext;

    public CaptionsView(Context context) {
        this(context, null);
    }

    public CaptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * All constructors end here, but child views are bound only in onFinishInflate, so this view
     * must be inflated from a layout that holds the expected child ids before setCaption or
     * resetState is called.
     */
    public CaptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    static ImageStat currentStat;

    /**
     * A null caption only hides the view with GONE; the previously bound caption stays in the
     * field and is still used by click handling and download updates.
     */
    public void setCaption(Caption caption) {
        if (caption == null) {
            setVisibility(View.GONE);
        } else {
            this.caption = caption;
            setVisibility(View.VISIBLE);

            // The tier is computed once and shared by title and content so the content's top
            // margin matches the chosen title size.
            TEXT_STATE textSizeState = measureTextState(this.caption.getTitle());
            applyTitle(textSizeState);
            applyContent(textSizeState);
            applyCaption(caption);
            applyThumbUp(caption);
            applyMenuColor(caption);
        }
    }

    /**
     * The flag is set on the MenuManager singleton for this context, not on this view, so it
     * affects every user of that manager.
     */
    public void setShareEnable(boolean isEnable) {
        MenuManager.getInstance(mContext).setShareEnable(isEnable);
    }

    private void applyTitle(TEXT_STATE textSizeState) {
        String text = caption.getTitle();
        // getTextSize returns a dimension resource id; it is resolved to pixels here and applied
        // with the pixel unit so the resource alone decides the density scaling.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeState.getTextSize()));
        mTitleView.setText(text);
    }

    private void applyContent(TEXT_STATE textSizeState) {
        boolean hasSource = !TextUtils.isEmpty(caption.getSource());
        StringBuffer contentLabel = new StringBuffer(caption.getContent());
        if (hasSource) {
            contentLabel.append(" ©").append(caption.getSource());
        }
        mContentView.setText(contentLabel);
        // LinkMovementMethod makes clickable spans inside the content text respond to taps.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());

        mBottomLayout.setBackgroundColor(caption.getBackgroundColor());
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
        // TEXT_STATE_MAX uses the larger top-margin resource and every other tier uses the smaller
        // one.
        layoutParams.topMargin = getResources().getDimensionPixelSize(textSizeState.getContentMarginTop());
        mContentView.setLayoutParams(layoutParams);
    }

    // Start link shake animation if needed
    private void startLinkShakeIfGuide() {
        if (Guide.isClickLinkEnabled()) {
            startLinkShake();
        }
    }

    /**
     * Creates and starts the shake only while the field is null, so it runs once per view;
     * onPageMoved later restarts the same animator instance.
     */
    private void startLinkShake() {
        if (linkShakeAnimator == null) {
            // Keyframes bounce the link down 8 px, back, down 5 px and back to rest over 664 ms,
            // giving two shrinking dips.
            linkShakeAnimator = ObjectAnimator.ofFloat(mLinkView, "translationY", 0, 8, 0, 5, 0);
            linkShakeAnimator.setDuration(664);
            AccelerateDecelerateInterpolator accele = new AccelerateDecelerateInterpolator();
            linkShakeAnimator.setInterpolator(accele);
            linkShakeAnimator.addListener(linkAnimatorListener);
            linkShakeAnimator.start();
        }
    }

    /**
     * Acts only while the link guide flag is set, and then expects linkShakeAnimator to exist.
     * Listeners are removed before end() so the link listener's end callback does not run, and the
     * flag is cleared through mContext.
     */
    final void stopLinkShake() {
        if (Guide.isClickLinkEnabled()) {
            linkShakeAnimator.removeAllListeners();
            linkShakeAnimator.end();
            mLinkView.setTranslationY(0);
            Guide.setClickLinkEnabled(mContext, false);
        }
    }

    private void applyCaption(Caption caption) {
        // The link state is resolved against the device first, because the visibility choice,
        // click dispatch and button text below all read it.
        caption.resolveLinkState(mContext);
        boolean needLaunchButton = caption.getLinkState() == Caption.LinkState.NONE;
        if (needLaunchButton) {
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            mLinkView.setVisibility(View.INVISIBLE);
        } else {
            mLinkView.setVisibility(View.VISIBLE);
            startLinkShakeIfGuide();
            int type =caption.getLinkType();
            // The link type value is used as a colour and given alpha 204, about 80 % opacity, for
            // the icon underlayer, icon and text backgrounds.
            int withAlpha = ColorUtils.withAlpha(type, 204);

            mMoreIconUnderlayer.setBackgroundColor(withAlpha);
            mMoreIcon.setBackgroundColor(withAlpha);
            mMoreText.setBackgroundColor(withAlpha);

            // The touch listener is replaced on every bind and receives both the translucent
            // colour and the raw type colour.
            mLinkView.setOnTouchListener(new LinkTouchListener(this, withAlpha, type));

            String buttonText = caption.getButtonText();
            if (TextUtils.isEmpty(buttonText)) {
                mMoreText.setText(R.string.more);
            } else {
                mMoreText.setText(buttonText);
            }

            new CaptionIconLoader(this, caption).start();
        }
    }

    private void applyThumbUp(Caption caption) {
        // currentStat is static, so every CaptionsView shares the stat of whichever caption was
        // bound last.
        currentStat = caption.getStyle();
        // A click count of exactly 1 shows the liked icon; any other count shows the plain icon.
        // Scales are reset to 1 because the like animations leave the icons at 1.57 or 0.
        if (currentStat.getClickCount() == 1) {
            mPraisedIcon.setAlpha(1.0f);
            mPraisedIcon.setScaleX(1.0f);
            mPraisedIcon.setScaleY(1.0f);
            mPraiseIcon.setAlpha(0.0f);
        } else {
            mPraiseIcon.setAlpha(1.0f);
            mPraiseIcon.setScaleX(1.0f);
            mPraiseIcon.setScaleY(1.0f);
            mPraisedIcon.setAlpha(0.0f);
        }
        int mShareClickCount = currentStat.getShareCount();
        // A share count of 0 or below is replaced by a random value and stored on the stat, so
        // later binds of the same stat object show the same number.
        if (mShareClickCount <= 0) {
            mShareClickCount = WallpaperDataManager.getInstance(getContext()).getRandomDelay();
            currentStat.setShareCount(mShareClickCount);
        }
        // A stored count of 1234 shows as "1.2K" through formatCount.
        mThumbUpText.setText(formatCount(mShareClickCount));

        int type =caption.getLinkType();
        // color1 carries alpha 221 and color2 takes color1 with alpha 255; the layout background
        // starts with color1, and both colours go to the touch listener.
        int color1 = ColorUtils.withAlpha(type, 221);
        int color2 = ColorUtils.withAlpha(color1, 255);

        mThumbUpLayout.setBackgroundColor(color1);
        mThumbUpLayout.setOnTouchListener(new ThumbUpTouchListener(this, color2, color1));
    }

    /**
     * Picks the largest title size whose measured width fits. For example, with a content width of
     * 600 px the thresholds are 570, 810 and 990, so a 700 px title gives TEXT_STATE_MID1 and a
     * 1000 px one gives TEXT_STATE_MIN.
     */
    private TEXT_STATE measureTextState(String title) {
        // Pad with "a" on both sides so edge spaces are measured, then subtract the padding width.
        title = "a" + title + "a";

        Rect bounds = new Rect();
        titlePaint.getTextBounds(title, 0, title.length(), bounds);
        int maxWidth = bounds.width();
        titlePaint.getTextBounds("aa", 0, "aa".length(), bounds);
        maxWidth -= bounds.width();

        if (maxWidth < maxTitleWidth) {
            return TEXT_STATE.TEXT_STATE_MAX;
        } else if (maxWidth < midTitleWidth1) {
            return TEXT_STATE.TEXT_STATE_MID1;
        } else if (maxWidth < midTitleWidth2) {
            return TEXT_STATE.TEXT_STATE_MID2;
        } else {
            return TEXT_STATE.TEXT_STATE_MIN;
        }
    }

    /**
     * Screen width minus the thumb-up column and the left and right text margins; for example 1080
     * - 200 - 40 - 40 gives 800 px.
     */
    private int getContentWidth() {
        return DisplayUtils.getScreenWidth(mContext)
                - getResources().getDimensionPixelSize(R.dimen.caption_thumb_up_width)
                - getResources().getDimensionPixelSize(R.dimen.caption_layout_text_margin_left)
                - getResources().getDimensionPixelSize(R.dimen.caption_layout_text_margin_right);
    }

    /**
     * Plays the title guide only if no guide animation has been created yet on this view;
     * guideAnimator is not cleared anywhere here, so this path plays at most once per view.
     */
    final void showGuideIfNeeded() {
        if (Guide.isClickTitleEnabled() && guideAnimator == null) {
            playGuideAnimation();
        }
    }

    /**
     * Unlike showGuideIfNeeded, this replays the guide whenever both the guide flag and the
     * isClickPraise preference are set, even if it played before.
     */
    final void showGuideIfLoggedIn() {
        if (Guide.isClickTitleEnabled() && KeyguardPreferences.isClickPraise(mContext)) {
            playGuideAnimation();
        }
    }

    /**
     * The guide is scaled from its bottom centre using measured sizes, so it must already be
     * measured. It pops from 0 to 1.1 in 260 ms, then settles to 1.0 in 120 ms, 380 ms in all,
     * with an extra 1000 ms start delay when isClickPraise is false.
     */
    private void playGuideAnimation() {
        String guideText;
        guideText = mContext.getResources().getString(R.string.guid_click_title_txt);
        mGuideTextView.setText(guideText);
        mGuideTextView.setPivotY(mGuideTextView.getMeasuredHeight());
        mGuideTextView.setPivotX(mGuideTextView.getMeasuredWidth() * 0.5f);
        mGuideTextView.invalidate();

        // A running guide set is ended so its views jump to final values before the new set takes
        // over the same properties.
        if (guideAnimator != null && guideAnimator.isRunning()) {
            guideAnimator.end();
        }

        guideAnimator = new AnimatorSet();
        final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.1f);
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.1f);
        final PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator mPopUpAnimator = ObjectAnimator.ofPropertyValuesHolder(mGuideTextView, pvhX, pvhY, pvhA);
        mPopUpAnimator.setInterpolator(new LinearInterpolator());
        mPopUpAnimator.setDuration(260);

        final PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f);
        final PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f);
        ObjectAnimator scaleDownAnimatorAfter3 = ObjectAnimator.ofPropertyValuesHolder(mGuideTextView, pvhX1, pvhY1);
        scaleDownAnimatorAfter3.setStartDelay(260);
        scaleDownAnimatorAfter3.setDuration(120);
        scaleDownAnimatorAfter3.setInterpolator(new LinearInterpolator());
        guideAnimator.play(mPopUpAnimator).with(scaleDownAnimatorAfter3);

        if (!KeyguardPreferences.isClickPraise(mContext)) {
            guideAnimator.setStartDelay(1000);
        }
        guideAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        initSizes();
        bindViews();
    }

    /**
     * Thresholds and shifts are taken from the screen width at inflation time and are not
     * recomputed later.
     */
    private void initSizes() {
        int maxContetntWidth = getContentWidth();
        maxTitleWidth = maxContetntWidth * 0.95f;
        midTitleWidth1 = maxContetntWidth * 1.35f;
        midTitleWidth2 = maxContetntWidth * 1.65f;

        titlePaint = new TextPaint();
        titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.caption_layout_title_textsize_max));
        contentPaint = new TextPaint();
        contentPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.caption_layout_content_textsize));

        maxTitleShift = getResources().getDimensionPixelSize(R.dimen.captions_text_max_shift_when_scroll);
        maxLinkShift  = getResources().getDimensionPixelSize(R.dimen.captions_link_max_shift_when_scroll);
    }

    private void bindViews() {
        mTitleView = (TextView) findViewById(R.id.haokan_captions_title);
        mContentView = (TextView) findViewById(R.id.haokan_captions_content);
        mMenuButton = (MenuHome) findViewById(R.id.menuHome);
        mMenuButton.setOnClickListener(menuClickListener);
        mThumbUpView = (RelativeLayout) findViewById(R.id.keyguard_thumb_up);
        mPraiseIcon = (ImageView) findViewById(R.id.keyguard_thumb_up_praise);
        mPraisedIcon = (ImageView) findViewById(R.id.keyguard_thumb_up_praised);
        mPraiseAddIcon = (ImageView) findViewById(R.id.keyguard_thumb_up_praise_add);
        mThumbUpText = (TextView) findViewById(R.id.keyguard_thumb_up_text);
        mLinkView = findViewById(R.id.link_tv);
        mMoreIconUnderlayer = findViewById(R.id.more_details_icon_underlayer);
        mMoreIcon = (ImageView) findViewById(R.id.more_details_icon);
        mMoreText = (TextView) findViewById(R.id.more_details_text);
        mBottomLayout = (LinearLayout) findViewById(R.id.captions_bottom_layout);
        mTextLayout = (LinearLayout) findViewById(R.id.caption_text_layout);
        mTitleContentLayout = (FrameLayout) findViewById(R.id.caption_title_content_layout);
        mThumbUpLayout = (RelativeLayout) findViewById(R.id.keyguard_thumb_up_layout);

        mTitleView.setOnClickListener(titleClickListener);
        mContentView.setOnClickListener(titleClickListener);
        mThumbUpLayout.setOnClickListener(thumbUpClickListener);

        mGuideTextView = (TextView) findViewById(R.id.click_title_guid_tv);
        mGuideTextView.bringToFront();

        // Heights are still 0 before the first layout, so these translations are 0 at this point;
        // onLayout applies the real hidden offsets while the state is NONE.
        resetState();
        applyFonts();
    }

    private void applyFonts() {
        Context context = getContext();

        if (mTitleView != null) {
            TypefaceUtils.setTypeface(mTitleView, "font/Roboto-Black.ttf", context);
        }

        if (mContentView != null) {
            TypefaceUtils.setTypeface(mContentView, "font/Roboto-Light.ttf", context);
        }

        if (mThumbUpText != null) {
            TypefaceUtils.setTypeface(mThumbUpText, "font/Roboto-Light.ttf", context);
        }

        if (mMoreText != null) {
            TypefaceUtils.setTypeface(mMoreText, "font/Roboto-Light.ttf", context);
        }

        if (mGuideTextView != null) {
            TypefaceUtils.setTypeface(mGuideTextView, "font/Roboto-Medium.ttf", context);
        }
    }

    /**
     * Runs only when both the guide flag and the isClickPraise preference are set, then clears the
     * title guide flag so the guide does not come back.
     */
    private void hideGuideWithAnimation() {
        if (Guide.isClickTitleEnabled() && KeyguardPreferences.isClickPraise(mContext)) {
            hideGuideAnimation();
            Guide.setClickTitleEnabled(mContext, false);
        }
    }

    private void hideGuideAnimation() {

        if (guideAnimator != null) {
            // The pop-in is cancelled rather than ended, so the shrink below starts from the
            // current scale and alpha instead of jumping to full size first.
            guideAnimator.cancel();
        }

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", mGuideTextView.getScaleX(), 0.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", mGuideTextView.getScaleY(), 0.0f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", mGuideTextView.getAlpha(), 0.0f);
        hideGuidAnimator = ObjectAnimator.ofPropertyValuesHolder(mGuideTextView, pvhX, pvhY, pvhA);
        hideGuidAnimator.setDuration(200);
        hideGuidAnimator.setInterpolator(new DecelerateInterpolator());
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // This second setInterpolator call replaces the decelerate one, so the 200 ms hide runs
        // linearly.
        hideGuidAnimator.setInterpolator(linearInterpolator);
        hideGuidAnimator.start();
    }

    private void markGuideDone() {
        if (Guide.isClickTitleEnabled()) {
            Guide.setClickTitleEnabled(mContext, false);
        }
    }

    /**
     * switch the display
     */
    final void toggleShowState() {
        // From CONTENT it slides back to the title; from TITLE it slides to content and dismisses
        // the guide. In the NONE state nothing happens.
        if (showState == CAPTION_SHOW_STATE.CAPTION_SHOW_CONTENT) {
            slideToTitle();
            showState = CAPTION_SHOW_STATE.CAPTION_SHOW_TITLE;
        } else if (showState == CAPTION_SHOW_STATE.CAPTION_SHOW_TITLE) {
            slideToContent();
            showState = CAPTION_SHOW_STATE.CAPTION_SHOW_CONTENT;
            hideGuideWithAnimation();
            markGuideDone();
        }
    }

    /**
     * Latest horizontal page offset in pixels from onPageMoved; 0 is at rest and plus or minus the
     * screen width is fully off screen. dispatchDraw resets it to 0 at the edges.
     */
    private int horizontalOffset = 0;

    /**
     * Linear scaling with float division before the multiply, truncated toward zero. With a 1080
     * px screen, an offset of 540 and a max shift of 60, the result is 30 px.
     */
    private int scaleHorizontalShift(int horizontalOffset) {
        return (int) (((float)horizontalOffset / DisplayUtils.getScreenWidth(mContext)) * maxTitleShift);
    }

    private int scaleLinkShift(int horizontalOffset) {
        return (int) (((float) horizontalOffset / DisplayUtils.getScreenWidth(mContext)) * maxLinkShift);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (horizontalOffset == 0 && getAlpha() == 0) {
            playSnapAnimation();
        } else if (horizontalOffset == DisplayUtils.getScreenWidth(mContext) || horizontalOffset == -DisplayUtils.getScreenWidth(mContext)) {
            horizontalOffset = 0;
            playSnapAnimation();
        } else {
            int linkTranslation = scaleLinkShift(horizontalOffset);
            // Leave the link untouched when at rest and already shifted fully down.
            if (horizontalOffset != 0 || mLinkView.getTranslationY() != mLinkView.getHeight()) {
                mLinkView.setTranslationY(Math.abs(linkTranslation));
            }
            // For a positive offset the clip starts at the offset; for a negative one it ends
            // early. For example, width 1080 and offset -300 clip to x 0..780.
            canvas.clipRect(Math.max(0, horizontalOffset), 0, Math.min(canvas.getWidth(), canvas.getWidth() + horizontalOffset), canvas.getHeight());

            canvas.translate(scaleHorizontalShift(horizontalOffset), 0f);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Translations depend on child heights known only after layout, so they are re-applied
        // here for NONE and TITLE; a CONTENT state keeps whatever its animation left.
        super.onLayout(changed, left, top, right, bottom);
        if (showState == CAPTION_SHOW_STATE.CAPTION_SHOW_NONE) {
            resetLayoutOffsets();
        } else if (showState == CAPTION_SHOW_STATE.CAPTION_SHOW_TITLE) {
            applyTitleLayoutOffsets();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** Hides the caption at once, e.g. while the page scrolls back from the detail page. */
    public void hide() {
        cancelAnimators();
        setAlpha(0f);
    }

    /** A horizontal scroll starts: running animations jump to their end. */
    public void onScrollStart() {
        endAnimations();
        removeCallbacks(hideRunnable);
    }

    /** The lock screen locks again: back to the hidden state, with the title guide if due. */
    public void onKeyguardLocked() {
        resetState();
        showGuideIfNeeded();
    }

    /**
     * Each factory builds an unstarted animator from the current view heights, so it must be
     * called after layout; showCaption sets durations and delays on the results.
     */
    private ObjectAnimator createContentSlideInAnimator() {
        ObjectAnimator slideInContentAnimator = ObjectAnimator.ofFloat(mBottomLayout, "translationY", mBottomLayout.getHeight(), 0);
        slideInContentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return slideInContentAnimator;
    }

    private ObjectAnimator createContentFadeInAnimator() {
        // The bottom layout fades only to 0.9, leaving it slightly translucent.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(mBottomLayout, "alpha", 0.0f, 0.9f);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return scaleAnimator;
    }

    private ObjectAnimator createTitleSlideAnimator() {
        // The title rises from a third of its own height below rest.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mTitleView, "translationY", mTitleView.getHeight() * 0.33f, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createTitleFadeAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mTitleView, "alpha", 0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createThumbUpSlideAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mThumbUpView, "translationY", mThumbUpView.getHeight() * 0.33f, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createThumbUpFadeAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mThumbUpView, "alpha", 0.0f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createThumbUpTextFadeAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mThumbUpText, "alpha", 0.0f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createThumbUpLayoutSlideAnimator() {
        // The thumb-up layout slides by the bottom layout's height, so the two rise over the same
        // distance.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mThumbUpLayout, "translationY", mBottomLayout.getHeight(), 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createThumbUpLayoutFadeAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mThumbUpLayout, "alpha", 0.0f, 0.9f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    private ObjectAnimator createLinkSlideAnimator() {
        ObjectAnimator linkAnimator = ObjectAnimator.ofFloat(mLinkView, "translationY", mLinkView.getHeight(), 0);
        linkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return linkAnimator;
    }

    private ObjectAnimator createLinkFadeAnimator() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mLinkView, "alpha", 0.0f, 1.0f);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        return alpha;
    }

    /**
     * showAnimator loses its listeners before end() so showAnimatorListener's end callback is
     * skipped. The like animators end with their listeners attached. The snap, guide and
     * link-shake animators are left alone.
     */
    public void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.end();
            showAnimator = null;
        }

        if (praiseAnimator != null) {
            praiseAnimator.end();
            praiseAnimator = null;
        }

        if (praiseRevertAnimator != null) {
            praiseRevertAnimator.end();
            praiseRevertAnimator = null;
        }
    }

    /**
     * slide to content
     */
    private void slideToContent() {
        showAnimator = new AnimatorSet();

        // dis is the title-and-content container height minus the title height. For example,
        // container 250, title 100 and content 200 give a text-layout move of 150 and a content
        // move of 50.
        int dis = mTitleContentLayout.getHeight() - mTitleView.getHeight();
        ObjectAnimator up = ObjectAnimator.ofFloat(mTextLayout, "translationY", 0, dis).setDuration(200);
        ObjectAnimator up2 = ObjectAnimator.ofFloat(mContentView, "translationY", 0, mTitleView.getHeight() + mContentView.getHeight() - mTitleContentLayout.getHeight()).setDuration(200);
        ObjectAnimator menuUp = ObjectAnimator.ofFloat(mMenuButton, "translationY", 0, dis).setDuration(200);

        // Text layout, content and menu button move together over 200 ms; no listener is attached,
        // so showAnimatorListener does not fire here.
        showAnimator.play(up).with(up2).with(menuUp);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.start();
    }

    /**
     * slide to content immediately
     */
    public void moveToContentState() {
        // Sets the same end translations as slideToContent without animating.
        int dis = mTitleContentLayout.getHeight() - mTitleView.getHeight();
        mTextLayout.setTranslationY(dis);
        mContentView.setTranslationY(mTitleView.getHeight() + mContentView.getHeight() - mTitleContentLayout.getHeight());
        mMenuButton.setTranslationY(dis);
    }

    final void slideToTitle() {
        WallpaperStats.reportTouchKeyguardTitle(getContext());
        showAnimator = new AnimatorSet();
        int dis = mTitleContentLayout.getHeight() - mTitleView.getHeight();
        // With no height difference nothing can slide, so a RestoreRunnable is posted after 10 ms
        // instead; showAnimator still holds an unstarted empty set.
        if (dis == 0) {
            postDelayed(new RestoreRunnable(this), 10);
        } else {
            ObjectAnimator up = ObjectAnimator.ofFloat(mTextLayout, "translationY", dis, 0).setDuration(200);
            ObjectAnimator up2 = ObjectAnimator.ofFloat(mContentView, "translationY", mTitleView.getHeight() + mContentView.getHeight() - mTitleContentLayout.getHeight(), 0).setDuration(200);
            ObjectAnimator menuUp = ObjectAnimator.ofFloat(mMenuButton, "translationY", dis, 0).setDuration(200);
            showAnimator.play(up).with(up2).with(menuUp);
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Adds a 200 ms delay when both the guide flag and the isClickPraise preference are
            // set.
            if (Guide.isClickTitleEnabled() && KeyguardPreferences.isClickPraise(mContext)) {
                showAnimator.setStartDelay(200);
            }
            showAnimator.start();
        }
    }

    /**
     * snap 回到屏幕时的标题动画
     */
    private void playSnapAnimation() {

        AppDebugLogger.debug(TAG, "snapeNextPageAnim  ");
        // A previous snap is ended so it applies its final values before a new one starts.
        if (snapAnimator != null) {
            snapAnimator.end();
        }
        snapAnimator = new AnimatorSet();

        // Reset view location
        setTranslationX(0);
        setTranslationY(0);
        setVisibility(View.VISIBLE);

        // An 800 ms 0-to-1 value drives SnapUpdateListener, while the link slides up from its own
        // height in 200 ms alongside it.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(800);
        animator.addUpdateListener(new SnapUpdateListener(this));

        ObjectAnimator anim = ObjectAnimator.ofFloat(mLinkView, "translationY", mLinkView.getHeight(), 0).setDuration(200);

        snapAnimator.play(animator).with(anim);
        snapAnimator.start();
    }

    /**
     * Resets the view status
     */
    public void resetState() {
        // Running animators are cancelled first so they cannot overwrite the hidden translations
        // set below. View alpha and horizontalOffset are not touched.
        cancelAnimators();

        showState = CAPTION_SHOW_STATE.CAPTION_SHOW_NONE;

        mTextLayout.setTranslationY(mTextLayout.getHeight());
        mThumbUpLayout.setTranslationY(mThumbUpLayout.getHeight());
        mMenuButton.setTranslationY(mTextLayout.getHeight());
        mLinkView.setTranslationY(mLinkView.getHeight());
        mLinkView.setAlpha(0.0f);

        mGuideTextView.setAlpha(0.0f);
    }

    /**
     * Show captions if it is hidden currently.
     */
    public void showCaptionIfHidden() {
        // Compares against the exact value set by resetState and resetLayoutOffsets; before layout
        // both are 0, which also counts as hidden.
        if (mTextLayout.getTranslationY() == mTextLayout.getHeight()) {
            showCaption(null, 0);
        }
    }

    /**
     * Show captions by slide animation.
     *
     * @param listener Not used
     * @param delay    Delay time for the animation
     */
    public void showCaption(Animator.AnimatorListener listener, long delay) {
        // Every part is first pushed below its rest place. mTextLayout is left at the title
        // offset, because no animator below moves it.
        applyHiddenLayoutOffsets();

        showAnimator = new AnimatorSet();
        ObjectAnimator slideInContentAnimator = createContentSlideInAnimator();
        slideInContentAnimator.setDuration(300);
        ObjectAnimator contentFadeInAnimator = createContentFadeInAnimator();
        // This line sets the slide animator's duration again; the fade animator's duration is not
        // set in this method.
        slideInContentAnimator.setDuration(300);

        ObjectAnimator slideUpThumbUpAnimator = createThumbUpLayoutSlideAnimator();
        slideUpThumbUpAnimator.setDuration(300);

        ObjectAnimator alphaThumbUpAnimator = createThumbUpLayoutFadeAnimator();
        alphaThumbUpAnimator.setDuration(300);

        ObjectAnimator slideTitleAnimator = createTitleSlideAnimator();
        slideTitleAnimator.setDuration(300);

        slideTitleAnimator.setStartDelay(LINK_SHAKE_INITIAL_DELAY);
        ObjectAnimator alphaTitleAnimator = createTitleFadeAnimator();
        alphaTitleAnimator.setDuration(500);
        alphaTitleAnimator.setStartDelay(LINK_SHAKE_INITIAL_DELAY);

        ObjectAnimator slideUpTextAnimator = createThumbUpSlideAnimator();
        slideUpTextAnimator.setDuration(300);
        slideUpTextAnimator.setStartDelay(SLIDE_TO_THUMB_UP_INITIAL_DELAY + 67);

        ObjectAnimator alphaTextAnimator = createThumbUpFadeAnimator();
        alphaTextAnimator.setDuration(500);
        alphaTextAnimator.setStartDelay(SLIDE_TO_THUMB_UP_INITIAL_DELAY + 67);

        ObjectAnimator alphaThumbUpTextAnimator = createThumbUpTextFadeAnimator();
        alphaThumbUpTextAnimator.setDuration(300);
        alphaThumbUpTextAnimator.setStartDelay(SLIDE_TO_THUMB_UP_INITIAL_DELAY + 167);

        // 下方链接元素偏移
        ObjectAnimator linkSlideAnimator = createLinkSlideAnimator();
        linkSlideAnimator.setDuration(200);
        linkSlideAnimator.setStartDelay(SLIDE_TO_MORE_DETAIL_INITIAL_DELAY);

        ObjectAnimator linkFadeAnimator = createLinkFadeAnimator();
        linkFadeAnimator.setDuration(200);
        linkFadeAnimator.setStartDelay(SLIDE_TO_MORE_DETAIL_INITIAL_DELAY);

        // All animators start together and are staggered only by their start delays. Content and
        // thumb layout run from 0 to 300 ms, the title from 134 ms, the thumb-up view from 201 ms,
        // its text from 301 ms and the link from 268 to 468 ms.
        showAnimator.play(slideInContentAnimator).with(contentFadeInAnimator)
                .with(slideUpThumbUpAnimator)
                .with(alphaThumbUpAnimator)
                .with(slideTitleAnimator).with(alphaTitleAnimator)
                .with(slideUpTextAnimator).with(alphaTextAnimator)
                .with(linkSlideAnimator).with(linkFadeAnimator)
                .with(alphaThumbUpTextAnimator);

        showAnimator.setStartDelay(delay);
        showAnimator.addListener(showAnimatorListener);

        showAnimator.start();
        // The state becomes TITLE as soon as the set starts, not when it finishes.
        showState = CAPTION_SHOW_STATE.CAPTION_SHOW_TITLE;
    }

    /**
     * Unlike cancelAnimators, this keeps showAnimator's listeners, so its end callbacks run. The
     * snap animator is ended before its listeners are removed, so its end callbacks also run, and
     * it is not cleared.
     */
    public void endAnimations() {
        if (showAnimator != null) {
            showAnimator.end();
            showAnimator = null;
        }
        if (snapAnimator != null) {
            AppDebugLogger.debug(TAG, "endAnimate  alpha: " + getAlpha());
            snapAnimator.end();
            snapAnimator.removeAllListeners();
            AppDebugLogger.debug(TAG, "endAnimate  alpha: " + getAlpha());
        }
    }

    /**
     * Same hidden translations as resetState, without cancelling animators or changing alpha; used
     * by onLayout.
     */
    private void resetLayoutOffsets() {
        mTextLayout.setTranslationY(mTextLayout.getHeight());
        mThumbUpLayout.setTranslationY(mThumbUpLayout.getHeight());
        mMenuButton.setTranslationY(mTextLayout.getHeight());
        mLinkView.setTranslationY(mLinkView.getHeight());
    }

    private void applyTitleLayoutOffsets() {
        mTextLayout.setTranslationY(mTitleContentLayout.getHeight() - mTitleView.getHeight());
        mContentView.setTranslationY(mTitleView.getHeight() + mContentView.getHeight() - mTitleContentLayout.getHeight());
        mMenuButton.setTranslationY(mTextLayout.getHeight());
    }

    /**
     * Each part moves down by its own height and the thumb-up text goes transparent, ready for
     * showCaption's animators to bring them back to 0 and full alpha.
     */
    private void applyHiddenLayoutOffsets() {
        mTextLayout.setTranslationY(mTitleContentLayout.getHeight() - mTitleView.getHeight());
        mContentView.setTranslationY(mTitleView.getHeight() + mContentView.getHeight() - mTitleContentLayout.getHeight());
        mBottomLayout.setTranslationY(mBottomLayout.getHeight());
        mThumbUpLayout.setTranslationY(mThumbUpLayout.getHeight());
        mTitleView.setTranslationY(mTitleView.getHeight());
        mThumbUpView.setTranslationY(mThumbUpView.getHeight());
        mLinkView.setTranslationY(mLinkView.getHeight());
        mThumbUpText.setAlpha(0.0f);

        mMenuButton.setTranslationY(mTextLayout.getHeight());
    }

    @Override
    public void onPageMoved(int horizontalOffset) {
        // Repeated calls with the same offset do nothing.
        if (this.horizontalOffset != horizontalOffset) {
            // The shake is stopped without its listener during movement; the at-rest branch below
            // re-adds the listener and restarts it.
            if (linkShakeAnimator != null) {
                linkShakeAnimator.removeAllListeners();
                linkShakeAnimator.end();
            }
            // Alpha falls to 0 at half a screen width. With a 1080 px screen, an offset of 270
            // gives 0.5 and 540 gives 0, while 800 gives a negative value that is rejected,
            // keeping the previous mAlpha.
            float  mAlpha = 1.0f - Math.abs(horizontalOffset / (DisplayUtils.getScreenWidth(getContext()) * 0.5f));

            if(mAlpha <= 1.0f && mAlpha >=0f){
                this.mAlpha = mAlpha;
            }

            if(!alphaHidden){
                setAlpha(this.mAlpha);
            }else{
                setAlpha(0);
            }
            AppDebugLogger.debug(TAG, "onHorizontalMove  alpha: " + getAlpha());

             this.horizontalOffset = horizontalOffset;
            // The alpha above was applied before alphaHidden is set here, so the hidden state
            // takes effect from the next offset change.
            if (isAtRestPosition()) {
                if (linkShakeAnimator != null && Guide.isClickLinkEnabled()) {
                    linkShakeAnimator.addListener(linkAnimatorListener);
                    linkShakeAnimator.start();
                }
                removeCallbacks(hideRunnable);
                // Any pending hide is removed before reposting, so at most one is queued, firing
                // 500 ms after the page comes to rest.
                postDelayed(hideRunnable, 500);
                alphaHidden = true;
            }
            invalidate();
        }
    }

    /**
     * Set when the page comes to rest; while it is true, onPageMoved forces alpha to 0 instead of
     * the computed value.
     */
    boolean alphaHidden = false;

    /**
     * Posted by onPageMoved and removed by onScrollStart.
     */
    Runnable hideRunnable = new HideRunnable(this);

    /**
     * True at rest or exactly one screen width off to either side; the offset must match exactly,
     * so intermediate values do not count.
     */
    final boolean isAtRestPosition() {
        return horizontalOffset == 0
                || horizontalOffset == DisplayUtils.getScreenWidth(mContext)
                || horizontalOffset == -DisplayUtils.getScreenWidth(mContext);
    }

    public void onVerticalMove(int verticalOffset) {
        endAnimations();
        // Fade out captions as the page moves vertically.
        final float moveFadeThreshold = DisplayUtils.getDpi(mContext) / 5f;
        if (verticalOffset <= moveFadeThreshold) {
            setAlpha(1f - (verticalOffset / moveFadeThreshold));
        } else {
            setAlpha(0f);
        }
        AppDebugLogger.debug(TAG, "onVerticalMove  alpha: " + getAlpha());
    }

    /**
     * play clicked animation after clickecing the like button
     */
    final void playPraiseAnimation() {
        // The plain icon grows to 1.57 over 0–200 ms, its alpha dropping to 0.2 at 60 % and then
        // to 0.
        final PropertyValuesHolder pvhA = PropertyValuesHolder.ofKeyframe("alpha", Keyframe
                        .ofFloat(0, 1f),
                Keyframe.ofFloat(0.6f, 0.2f),
                Keyframe.ofFloat(1, 0));
        final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.57f);
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.57f);

        ObjectAnimator praiseIconAnimator = ObjectAnimator.ofPropertyValuesHolder(mPraiseIcon, pvhX, pvhY, pvhA);
        praiseIconAnimator.setDuration(200);

        final PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f);
        final PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f);
        final PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

        // The liked icon grows from 0 around a pivot at 55 % of its width and 68 % of its height,
        // from 100 to 300 ms.
        mPraisedIcon.setPivotX(mPraisedIcon.getWidth() * 0.55f);
        mPraisedIcon.setPivotY(mPraisedIcon.getHeight() * 0.68f);

        ObjectAnimator praisedIconAnimator = ObjectAnimator.ofPropertyValuesHolder(mPraisedIcon,
                pvhX2, pvhY2, pvhA2);
        praisedIconAnimator.setDuration(200);

        praisedIconAnimator.setStartDelay(100);

        // The plus icon scales around its horizontal centre, with the pivot height taken from the
        // liked icon's measured height.
        mPraiseAddIcon.setPivotX(mPraiseAddIcon.getMeasuredWidth() * 0.5f);
        mPraiseAddIcon.setPivotY(mPraisedIcon.getMeasuredHeight());
        mPraiseAddIcon.invalidate();

        Keyframe keyframe = Keyframe.ofFloat(0, 0.0f);
        // The plus icon overshoots to 1.1 at 56 % of its 400 ms run, about 324 ms after it starts
        // at 100 ms, and then settles at 1.0.
        Keyframe keyframe1 = Keyframe.ofFloat(0.56f, 1.1f);
        Keyframe keyfram2 = Keyframe.ofFloat(1, 1.0f);

        PropertyValuesHolder pvhSX3 = PropertyValuesHolder.ofKeyframe("scaleX", keyframe, keyframe1, keyfram2);
        PropertyValuesHolder pvhSY3 = PropertyValuesHolder.ofKeyframe("scaleY", keyframe, keyframe1, keyfram2);
        final ObjectAnimator praiseScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mPraiseAddIcon, pvhSX3, pvhSY3);

        praiseScaleAnimator.setDuration(400);
        praiseScaleAnimator.setStartDelay(100);
        praiseScaleAnimator.setInterpolator(new LinearInterpolator());
        praiseScaleAnimator.addListener(new PraiseAddListener(this));

        final PropertyValuesHolder pvhA3 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        final PropertyValuesHolder pvhT3 = PropertyValuesHolder.ofFloat("translationY", getResources
                ().getDimension(R.dimen.praise_add_up), 0.0f);

        ObjectAnimator praiseFollowAnimator = ObjectAnimator.ofPropertyValuesHolder(mPraiseAddIcon,
                pvhA3, pvhT3);
        // Runs from 380 to 947 ms, fading the plus icon while it moves from the praise_add_up
        // offset back to 0; the whole sequence lasts about 947 ms.
        praiseFollowAnimator.setDuration(280 + 287);
        praiseFollowAnimator.setStartDelay(380);

        praiseAnimator = new AnimatorSet();
        // An AnimatorSet interpolator is applied to every child, so all four parts run linearly.
        praiseAnimator.setInterpolator(new LinearInterpolator());
        praiseAnimator.play(praiseIconAnimator).with(praisedIconAnimator)
                .with(praiseFollowAnimator)
                .with(praiseScaleAnimator);
        praiseAnimator.addListener(new PraiseListener(this));
        praiseAnimator.start();
    }

    /**
     * play this animation for canceling the like
     */
    final void playPraiseRevertAnimation() {
        // Mirror of the like animation. The liked icon shrinks and fades over 0–200 ms, then the
        // plain icon returns from 1.57 to 1 and back to full alpha over 100–300 ms, matching the
        // unliked state applyThumbUp sets.
        final PropertyValuesHolder pvhA = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat
                        (0, 0f),
                Keyframe.ofFloat(0.6f, 0.2f),
                Keyframe.ofFloat(1, 1f));
        final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.57f, 1f);
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.57f, 1f);

        ObjectAnimator praiseIconAnimator = ObjectAnimator.ofPropertyValuesHolder(mPraiseIcon, pvhX, pvhY, pvhA);
        praiseIconAnimator.setDuration(200);
        praiseIconAnimator.setStartDelay(100);

        final PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        final PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        final PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

        ObjectAnimator praisedIconAnimator = ObjectAnimator.ofPropertyValuesHolder(mPraisedIcon,
                pvhX2, pvhY2, pvhA2);
        praisedIconAnimator.setDuration(200);

        praiseRevertAnimator = new AnimatorSet();
        praiseRevertAnimator.setInterpolator(new LinearInterpolator());
        praiseRevertAnimator.play(praisedIconAnimator).with(praiseIconAnimator);
        praiseRevertAnimator.start();
    }

    /**
     * Counts below 1000, negatives included, print as plain integers. Larger counts are divided by
     * 1000 with one decimal and a K suffix: 999 gives "999", 1000 gives "1.0K", 1234 gives "1.2K"
     * and 1500000 gives "1500.0K".
     */
    public static String formatCount(long count) {
        DecimalFormat df = new DecimalFormat("#.0");
        String postfix;
        long value;
        if (count < 1000) {
            value = count;
            postfix = "";
            return String.valueOf(value) + postfix;
        } else {
            double v = (double) count / 1000.0;
            postfix = "K";
            return df.format(v) + postfix;
        }
    }

    private void openLink(String url) {
        // A null URL returns without opening anything.
        if(url == null)
            return;
        Context context = getContext();
        Intent intent = new Intent(context, DetailActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an Activity, such
        // as the one hosting this view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("link", url);
        intent.putExtra("data", caption.getOpenApp());
        context.startActivity(intent);
    }

    private void applyMenuColor(Caption caption) {
        int color = caption.getLinkType();
        // The link type value is used directly as the menu button's background colour, with
        // whatever alpha it carries.
        mMenuButton.setBackgroundColor(color);
    }

    /**
     * Each tier pairs a title text-size resource with a content top-margin resource, from largest
     * to smallest text. Enum constants are single shared instances, so calling the public setters
     * changes the mapping for every user.
     */
    public enum TEXT_STATE {
        TEXT_STATE_MAX(R.dimen.caption_layout_title_textsize_max, R.dimen.caption_layout_content_margin_top_54), TEXT_STATE_MID1(R.dimen.caption_layout_title_textsize_mid1, R.dimen.caption_layout_content_margin_top_50), TEXT_STATE_MID2(R.dimen.caption_layout_title_textsize_mid2, R.dimen.caption_layout_content_margin_top_50), TEXT_STATE_MIN(R.dimen.caption_layout_title_textsize_min, R.dimen.caption_layout_content_margin_top_50);
        private int mTextSize;
        private int mContentMarginTop;

        private TEXT_STATE(int textSize, int contentMarginTop) {
            this.setTextSize(textSize);
            this.setContentMarginTop(contentMarginTop);
        }

        public int getTextSize() {
            return mTextSize;
        }

        public void setTextSize(int textSize) {
            this.mTextSize = textSize;
        }

        public int getContentMarginTop() {
            return mContentMarginTop;
        }

        public void setContentMarginTop(int contentMarginTop) {
            this.mContentMarginTop = contentMarginTop;
        }
    }

    public static enum CAPTION_SHOW_STATE {
        CAPTION_SHOW_NONE, CAPTION_SHOW_TITLE, CAPTION_SHOW_CONTENT
    }

    /**
     * Elapsed-realtime milliseconds of the last accepted click; isDoubleClick updates it.
     */
    private long lastClickTime = 0;

    /**
     * Stats are reported and the click recorded for the current wallpaper before dispatch,
     * including when the link state matches no case. The APP_URL, DOWNLOAD, INSTALL and LAUNCH
     * cases need a non-null open-app object.
     */
    final void handleClickAction() {
        WallpaperStats.reportOpenDetailClickFirst(getContext());

        Caption.LinkState linkState = caption.getLinkState();

        DetailOpenApp openApp = caption.getOpenApp();

        KeyguardViewHostManager.getInstance().getStatsRecorder().recordClick(KeyguardUiController.getInstance().getCurrentWallpaper());
        switch (linkState) {
            case URL:
                openLink(caption.getUrl());
                break;
            case APP_URL:
                openLink(openApp.getUrl());
                break;
            case DOWNLOAD:
                AppDownloadHelper appDownloadHelper = new AppDownloadHelper();
                appDownloadHelper.downloadApp(mContext, openApp, new AppDownloadCallback(this));
                break;
            case INSTALL:
                // The install path joins the download cache directory with the sanitised app URL
                // used as the file name.
                String file_path = StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(openApp.getUrl());
                DeviceUtils.installApk(getContext(), file_path);
                // INSTALL and LAUNCH also ask the host to scroll to unlock after 500 ms.
                KeyguardViewHostManager.getInstance().scrollToUnlock(500);
                WallpaperStats.reportInstallDetailClickFirst(mContext);

                break;
            case LAUNCH:
                DeviceUtils.launchApp(getContext(), openApp);
                KeyguardViewHostManager.getInstance().scrollToUnlock(500);
                WallpaperStats.reportOpenDetailClickFirst(mContext);
                break;
            default:
                break;
        }


        AppDebugLogger.debug(TAG, "clickDetialOperate end : " + SystemClock.elapsedRealtime());
    }

    /**
     * Taps within 1500 ms of the last accepted tap are rejected, and rejected taps do not move the
     * window. For example, taps at 10000, 11000 and 12000 ms are accepted, rejected, then
     * accepted.
     */
    final private boolean isDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime > 1500) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    final void onCaptionClick() {
        if (isDoubleClick()) {
            return;
        }
        // If the OTA setting is off, the dialog is shown instead of acting; its button listeners
        // decide what happens next.
        boolean isOtaAllowed = NavilSettings.isOtaAllowed(mContext);
        if(!isOtaAllowed){
            showOtaDialog();
        }else{
            handleClickAction();
        }
    }

    /**
     * When true, the current content text is set again on the same view and the view is redrawn.
     */
    public void setClickSource(boolean clickSource) {
        this.clickSource = clickSource;
        if(clickSource){
            CharSequence text = mContentView.getText();
            mContentView.setText(text);
            mContentView.invalidate();
        }
    }
    boolean clickSource = false;

    private void showOtaDialog() {
        final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(mContext, 0);
        builder.setTitleRes(R.string.dialog_information);
        builder.setMessageRes(R.string.ota_data_allowed_message);
        builder.setPositiveButton(R.string.dialog_ok, new OtaConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_cancle, new OtaCancelListener(this));
        CustomDialog customDialog = builder.create();
        android.view.WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
        // A system alert window type lets the dialog show from a non-activity context; that window
        // type needs the system alert window permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        customDialog.getWindow().setAttributes(params);
        // Neither back nor an outside tap closes the dialog, so one of its two buttons must be
        // chosen.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    public void onDownloadStateChanged(int status){
        // Updates apply only to a bound caption with an open-app object, and only when its link
        // mode is 2.
        if(caption == null || caption.getOpenApp() == null)
            return;
        if(caption.getLinkMode() == 2){
            // For statuses other than 1 and 2, the link state is resolved again and the button
            // text restored, with R.string.more as the fallback.
            if(status != 1 && status != 2){
                caption.resolveLinkState(getContext());

                String buttonText = caption.getButtonText();

                if (TextUtils.isEmpty(buttonText)) {
                    mMoreText.setText(R.string.more);
                } else {
                    mMoreText.setText(buttonText);
                }

            }else {
                // For status 1 or 2, the install URL is shown if present; otherwise the
                // downloading text is formatted with the app name.
                String  tmp = caption.getOpenApp().getInstallUrl();
                String hintTxt = TextUtils.isEmpty(tmp)?
                        getResources().getString(R.string.link_text_app_downloading,caption.getOpenApp().getAppName())
                        :tmp;
                mMoreText.setText(hintTxt);
            }
        }
    }
}
