/*
 * Builds the lock-screen page. The constructor inflates the main layout, hands its captions view
 * and root to the KeyguardUiController singleton, binds the info, player, missed-info and video
 * children, and registers the page with that controller. Swipe progress and screen on/off events
 * come in from outside and are passed on to the children and to the menu, music and UI
 * controllers. The page also adds and removes guide overlays (scroll up, slide around, expand
 * notification, new-wallpaper hint). It records the overlay on show in Guide's shared state and
 * persists dismissed guides through Guide so they stay hidden later.
 */
package com.torlarex.locker.keyguard;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.infozone.KeyguardInfoZone;
import com.torlarex.locker.keyguard.menu.MenuManager;
import com.torlarex.locker.keyguard.missinfo.MissInfoLayout;
import com.torlarex.locker.keyguard.music.MusicController;
import com.torlarex.locker.keyguard.music.PlayerLayout;
import com.torlarex.locker.keyguard.view.CaptionsView;
import com.torlarex.locker.keyguard.view.VideoPlayerLayout;
import com.torlarex.locker.util.TypefaceUtils;

public class AmigoKeyguardPage extends RelativeLayout {
	private RelativeLayout mainLayout; 
	private CaptionsView captionsView;
	private KeyguardInfoZone infoZone;
	private PlayerLayout playerLayout;
	private MissInfoLayout missInfoLayout;
	private VideoPlayerLayout videoPlayerLayout;
	private ImageView newWallpaperView;
	private View expandNotificationLayout;
	private RelativeLayout scrollUpGuideLayout;
	private RelativeLayout scrollAroundGuideLayout;
	private Context mContext = null;
	
	private ObjectAnimator newWallpaperAnimator;
	private ObjectAnimator guideAlphaAnimator = null;
	
	public AmigoKeyguardPage(Context context) {
		this(context, null);
	}
	
	public AmigoKeyguardPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// The main layout must be added before bindViews runs, because the bound children are
		// looked up inside it.
		initMainLayout();
		bindViews();
		applyDefaultLayerOptions();
		KeyguardUiController.getInstance().setKeyguardPage(this);
	}
	
	public MissInfoLayout getMissInfoLayout(){
	    return missInfoLayout;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The new-wallpaper hint view is added on attach. addNewWallpaperView skips the add when
		// the view already has a parent, so repeated attaches don't stack copies.
		addNewWallpaperView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
		
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The constructor binds the children of a page built in code; this binds those of a page
		// inflated from XML.
		bindViews();
	}
	
	/**
	 * Inflates the main layout without a parent and adds it to fill the page. Before that, it
	 * gives the controller the captions view and the root layout so the controller can drive them.
	 */
	private void initMainLayout(){
		RelativeLayout.LayoutParams mainlp = new RelativeLayout.LayoutParams (
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mainLayout != null) {
			addView(mainLayout, mainlp);
		} else {
			mainLayout = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.haokan_main_layout, null);
			captionsView = (CaptionsView) mainLayout
					.findViewById(R.id.haokan_page_layout_captions);
			KeyguardUiController mController = KeyguardUiController
					.getInstance();
			mController.setCaptionsView(captionsView);
			mController.setRelativeLayout(mainLayout);
			addView(mainLayout, mainlp);
		}
	}
	
	
	/**
	 * Inflates a fresh scroll-up overlay, starts its frame animation, pins it to the bottom across
	 * the full page and marks SCROLL_UP as the showing guide. hideScrollUpGuide and
	 * setGuideScrollUpAlpha act on the overlay stored here.
	 */
	public void showScrollUpGuide(){
		scrollUpGuideLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.keyguard_guide_scroll_up, null);
		ImageView guildImage = (ImageView) scrollUpGuideLayout.findViewById(R.id.keyguard_guide_scroll_up);
		AnimationDrawable animation = (AnimationDrawable) guildImage.getDrawable();

		TextView scrollUpTV = (TextView) scrollUpGuideLayout.findViewById(R.id.guide_scroll_up_tv);
		TypefaceUtils.setTypeface(scrollUpTV, "font/Roboto-Medium.ttf", mContext);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		animation.start();
		addView(scrollUpGuideLayout, layoutParams);
		Guide.setState(Guide.GuideState.SCROLL_UP);
	}
	
	/**
	 * Adds the slide-around overlay centred vertically, starts both the left and right frame
	 * animations and marks SLIDE_AROUND as the showing guide.
	 */
	public void showScrollAroundGuide(){
		scrollAroundGuideLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.keyguard_guide_scroll_around, null);
		RelativeLayout.LayoutParams scollAroundGuideLaypaout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scollAroundGuideLaypaout.addRule(CENTER_VERTICAL, TRUE);
		addView(scrollAroundGuideLayout, scollAroundGuideLaypaout);
		ImageView slideLeftIV =  (ImageView)scrollAroundGuideLayout.findViewById(R.id.guide_slide_around_left);
		ImageView slideRightIV =  (ImageView)scrollAroundGuideLayout.findViewById(R.id.guide_slide_around_right);
		AnimationDrawable slideLeftAnimation = (AnimationDrawable) slideLeftIV.getDrawable();
		AnimationDrawable slideRightAnimation = (AnimationDrawable) slideRightIV.getDrawable();
		slideLeftAnimation.start();
		slideRightAnimation.start();
		TextView slideArroundTV = (TextView) scrollAroundGuideLayout.findViewById(R.id.guid_scroll_around_tv);
		TypefaceUtils.setTypeface(slideArroundTV, "font/Roboto-Medium.ttf", mContext);
		Guide.setState(Guide.GuideState.SLIDE_AROUND);
	}
	
	/**
	 * Does nothing once the slide-around guide is disabled. Otherwise it removes the overlay if
	 * present and returns the guide state to IDLE. It persists the guide as disabled even when no
	 * overlay was showing, so Guide.init keeps it off in a later process.
	 */
	public void hideScrollAroundGuide(){
		if (Guide.isSlideAroundEnabled()) {
			if(null != scrollAroundGuideLayout){
				removeView(scrollAroundGuideLayout);
				scrollAroundGuideLayout=null;
				Guide.reset();
			}
			Guide.setSlideAroundEnabled(mContext, false);
		}
	}
	
	/**
	 * Follows the same rule as hideScrollAroundGuide, for the scroll-up guide and its own
	 * preference key.
	 */
	public void hideScrollUpGuide(){
		if (Guide.isScrollUpEnabled()) {
			if(null != scrollUpGuideLayout){
				removeView(scrollUpGuideLayout);
				scrollUpGuideLayout=null;
				Guide.reset();
			}
			Guide.setScrollUpEnabled(mContext, false);
		}
	}
	
	public void setGuideScrollUpAlpha(float alpha){
		if(null != scrollUpGuideLayout){
			setGuideViewAlpha(scrollUpGuideLayout,alpha);
		}
		
	}
	
	public void setGuideScrollAroundAlpha(float alpha){
		if(null != scrollAroundGuideLayout){
			setGuideViewAlpha(scrollAroundGuideLayout,alpha);
		}
		
	}
	
	@SuppressLint("NewApi")
	public void applyLayerOptions(boolean alpha){
	
	}

	public void applyDefaultLayerOptions() {
		applyLayerOptions(false);
	}
	


	/**
	 * Looks the children up by id below this page. A missing id leaves its field null, and
	 * applyStyle dereferences all four of these fields.
	 */
	private void bindViews() {
		infoZone = (KeyguardInfoZone) findViewById(R.id.keyguard_infozone);
		playerLayout = (PlayerLayout) findViewById(R.id.player_layout);
		missInfoLayout = (MissInfoLayout) findViewById(R.id.missinfo_layout);
		videoPlayerLayout = (VideoPlayerLayout) findViewById(R.id.video_player_layout);
	}

	/**
	 * Forwards one swipe position to five children. The captions view receives it as a vertical
	 * move, while the others treat it as swipe or scroll progress.
	 */
	public void applyStyle(int endX) {
		playerLayout.onSwipeProgress(endX);
		videoPlayerLayout.onSwipeProgress(endX);
		infoZone.onSwipeProgress(endX);
		captionsView.onVerticalMove(endX);
		missInfoLayout.onScrolled(endX);
	}
	
	public void onScreenTurnedOn() {
		KeyguardUiController.getInstance().onScreenTurnedOn();
	}
	/**
	 * On screen off, the menu is dismissed first, then the music controller and the UI controller
	 * are told.
	 */
	public void onScreenTurnedOff() {
		MenuManager.getInstance(getContext()).dismissMenu();
		MusicController.getInstance().onScreenTurnedOff();
		KeyguardUiController.getInstance().onScreenTurnedOff();
	};
	
	/**
	 * Creates the hint view once and reuses it. It is a square of guide_new_wallpaper_size pixels
	 * at the right edge, guide_slide_margin_top below the top, and stays GONE until
	 * startNewWallpaperAnimation shows it.
	 */
	private void addNewWallpaperView(){
		if(newWallpaperView== null){
			newWallpaperView = new ImageView(getContext());
		}
		if (newWallpaperView.getParent() != null) {
			return;
		}
		int size = getResources().getDimensionPixelSize(R.dimen.guide_new_wallpaper_size);
		LayoutParams lp = new LayoutParams(size,size);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.topMargin = getResources().getDimensionPixelSize(R.dimen.guide_slide_margin_top);
		newWallpaperView.setBackgroundResource(R.drawable.guide_new_wallpaper);
		newWallpaperView.setVisibility(View.GONE);
		addView(newWallpaperView,lp);
	}
	
	
	public void startNewWallpaperAnimation(){
		AppDebugLogger.debug("guide", "startGuideNewWallpaper ");
		
		// A running animation is cancelled so two never drive the view at once; the new one starts
		// from its first frame.
		if (newWallpaperAnimator != null && newWallpaperAnimator.isRunning()) {
			newWallpaperAnimator.cancel();
		}
		int size = getResources().getDimensionPixelSize(R.dimen.guide_new_wallpaper_size);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f,
				0.4F);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f,
				0.4F);
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha",
				1f, 0f);
		// The view slides from size pixels right of its place to
		// guide_new_wallpaper_max_translationX pixels left of it. At the same time it shrinks from
		// full to 0.4 scale and fades from opaque to invisible over 1500 ms. With a size of 100 px
		// and a maximum of 300 px, translationX runs from 100 to -300.
		PropertyValuesHolder pvhTrans = PropertyValuesHolder.ofFloat("translationX",
				size,-getResources().getDimensionPixelSize(R.dimen.guide_new_wallpaper_max_translationX));
		newWallpaperAnimator = ObjectAnimator.ofPropertyValuesHolder(
				newWallpaperView, pvhTrans, pvhX, pvhY, pvhAlpha).setDuration(1500);
		newWallpaperAnimator.addListener(new PulseAnimatorListener(this));
		newWallpaperView.setVisibility(View.VISIBLE);
		newWallpaperAnimator.start();
		Guide.setState(Guide.GuideState.NEW_WALLPAPER);
	}
	
	/**
	 * After a page change the slide-around guide is done and the new-wallpaper hint stops.
	 */
	public void onPageScrolled() {
		hideScrollAroundGuide();
		if (Guide.getState() == Guide.GuideState.NEW_WALLPAPER) {
			stopNewWallpaperAnimation();
		}
	}

	public void stopNewWallpaperAnimation(){
		if (newWallpaperAnimator != null && newWallpaperAnimator.isRunning()) {
			newWallpaperAnimator.cancel();
		}
		newWallpaperView.setVisibility(View.GONE);
		// Returns the shared state to IDLE whatever guide it was, which is why onPageScrolled
		// calls this only in the NEW_WALLPAPER state.
		Guide.reset();
	}
	
	
	public void showExpandNotificationGuide(){
		Log.d("DEBUG_NOTI_GUIDE", "addGuideExpandNotificationIfNeed Guide.isIdle?" + Guide.isIdle());
		// The overlay is shown only when no other guide is active, so it never stacks on another
		// guide through this path.
		if (Guide.isIdle() ) {			
			LinearLayout expandCenter = (LinearLayout) LayoutInflater
					.from(mContext).inflate(R.layout.guide_expand_notification,
							null);
			ImageView mImgIV = (ImageView) expandCenter
					.findViewById(R.id.guide_image);
			mImgIV.getBackground();
			
			TextView mTextTV = (TextView) expandCenter
					.findViewById(R.id.guide_text);
			TypefaceUtils.setTypeface(mTextTV, "font/Roboto-Medium.ttf",
					mContext);
			AnimationDrawable mImgAnim = (AnimationDrawable) mImgIV
					.getDrawable();
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
			// The top margin is half the value DisplayUtils.getDpi returns; if it returns 480, the
			// overlay sits 240 px below the top.
			layoutParams.topMargin = DisplayUtils.getDpi(mContext) / 2;
			mImgAnim.start();
			addView(expandCenter, layoutParams);
			expandNotificationLayout = expandCenter;
			Guide.setState(Guide.GuideState.EXPAND_NOTIFICATION);

		} 
	}
	
	/**
	 * Removes the overlay and resets the state only if it is showing, but always persists the
	 * guide as disabled.
	 */
	public void hideExpandNotificationGuide(){
		if (expandNotificationLayout != null) {
			removeView(expandNotificationLayout);
			expandNotificationLayout = null;
			Guide.reset();
		} 
		Guide.setExpandNotificationEnabled(getContext(), false);
	}
	
	public void setGuideExpandNotificationAlpha(float alpha){
		if (expandNotificationLayout != null) {
			setGuideViewAlpha(expandNotificationLayout,alpha);
		}
	}
	
	/**
	 * Applies one alpha to whichever of the three guide overlays currently exist.
	 */
	public void setGuideAlpha(float alpha){
		setGuideExpandNotificationAlpha(alpha);
		setGuideScrollUpAlpha(alpha);
		setGuideScrollAroundAlpha(alpha);
	}
	
	/**
	 * Only alpha values 1 and 0 have an effect. A 1 fades a view that is not fully opaque in from
	 * 0 to 1 over 300 ms. A 0 first ends any running fade, which jumps it to its end value of 1,
	 * and only then sets alpha to 0, so the view ends hidden. All three overlays share one
	 * animator field, so a newer fade replaces the stored reference to an older one.
	 */
	private void setGuideViewAlpha(View view,float alpha){
		if (alpha == 1.0f && (view.getAlpha() != 1.0f)) {
			guideAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
			guideAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			guideAlphaAnimator.setDuration(300);
			guideAlphaAnimator.start();
		}
		if (alpha == 0.0f) {
			if (guideAlphaAnimator != null) {
				guideAlphaAnimator.end();
				guideAlphaAnimator = null;
			}
			view.setAlpha(0.0f);
		}
	}

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the guide strings to whichever overlays are showing, so a configuration change
        // such as a new locale updates their text.
        if (expandNotificationLayout != null) {
            TextView tv = (TextView) expandNotificationLayout.findViewById(R.id.guide_text);
            tv.setText(R.string.guid_expand_notification);
        }

        if (scrollUpGuideLayout != null) {
            TextView tv = (TextView) scrollUpGuideLayout.findViewById(R.id.guide_scroll_up_tv);
            tv.setText(R.string.guid_scroll_up);
        }

        if (scrollAroundGuideLayout != null) {
            TextView tv = (TextView) scrollAroundGuideLayout.findViewById(R.id.guid_scroll_around_tv);
            tv.setText(R.string.guid_scroll_around);
        }
    }
}
