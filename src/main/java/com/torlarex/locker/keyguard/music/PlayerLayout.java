/*
 * Hosts the lock-screen music panel: a title, an artist line and a PlayerButton, tied at
 * construction to the shared MusicController and KeyguardUiController. Showing and hiding the text
 * run as posted runnables (ShowInfoRunnable, HideAnimRunnable) that store their AnimatorSet back
 * on this view. For that reason each new request first cancels running animators and pending
 * runnables before posting its own. The panel's alpha and vertical offset also follow page moves
 * and a swipe gesture, and a separate fade-in animator restores them.
 */
package com.torlarex.locker.keyguard.music;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevik.storylocker.entity.MusicItem;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.picturepage.listener.PageMoveListener;
import com.torlarex.locker.util.TypefaceUtils;

public class PlayerLayout extends LinearLayout implements PageMoveListener {

    /**
     * These fields are package-private because the runnables and PlayerClickListener read and
     * write them directly.
     */
    TextView musicNameView;
    TextView artistView;
    AnimatorSet hideAnimator;
    AnimatorSet showAnimator;
    private Runnable showRunnable;
    private Runnable hideRunnable;

    private boolean musicExist;
    /**
     * Holds the last animator made by createFadeInAnimator, so that a new swipe can end it instead
     * of fighting it.
     */
    private Animator mAnimator = null;
    MusicController musicController;
    KeyguardUiController haokanManager;
    /**
     * Value from DisplayUtils.getDpi, used as the basis of the swipe fade threshold.
     */
    private int displayHeight;
    private int screenWidth;
    
    public PlayerLayout(Context context) {
    	this(context, null);
    }

    public PlayerLayout(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
    public PlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        musicController = MusicController.getInstance();
        // Both singletons get a reference to this view during construction, before any child view
        // has been looked up.
        musicController.registerListener(this);
        haokanManager = KeyguardUiController.getInstance();
        haokanManager.setPlayerLayout(this);
        displayHeight =  DisplayUtils.getDpi(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
    }

    public void setMusicIsExist(boolean musicExist) {
        this.musicExist = musicExist;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        musicNameView = (TextView) findViewById(R.id.player_layout_musicname);
        artistView = (TextView) findViewById(R.id.player_layout_artist);
        updateFonts();
        // The button goes to MusicController, and its clicks go to PlayerClickListener, which uses
        // this layout's controller fields.
        PlayerButton button = (PlayerButton) findViewById(R.id.player_layout_button);
        musicController.setPlayerButton(button);
        button.setOnClickListener(new PlayerClickListener(this));
    }

    private void updateFonts() {
        if (musicNameView != null) {
            TypefaceUtils.setTypeface(musicNameView, "font/Roboto-Light.ttf", getContext());
        }

        if (artistView != null) {
            TypefaceUtils.setTypeface(artistView, "font/Roboto-Light.ttf", getContext());
        }
    }

     public void showMusicInfo(final boolean isFromSpecialMode, 
    		 final MusicItem track) {
         // A null track returns before anything is cancelled, so a hide already in progress keeps
         // running.
         int delay = 0;
         if (track == null) {
             return;
         }
         // Cancelling first stops an earlier show or hide from finishing after this one and
         // overwriting the text or alpha.
         cancelAnimators();
         cancelPendingRunnables();

         // Special mode waits 200 ms. Otherwise the delay is 0, but the runnable still runs on a
         // later pass of the message loop.
         if (isFromSpecialMode) {
             delay = 200;
         }

         showRunnable = new ShowInfoRunnable(this, track, isFromSpecialMode);
         postDelayed(showRunnable, delay);
     }


    private void cancelAnimators() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    final AnimatorSet createHideAnimator(final boolean animate) {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat
                ("translationX", 0.0f, -100f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat
                ("alpha", 0.0f);
        ObjectAnimator a2 = ObjectAnimator.ofPropertyValuesHolder(musicNameView, p1, p2).setDuration(300);
        ObjectAnimator a3 = ObjectAnimator.ofPropertyValuesHolder(artistView, p1, p2).setDuration(300);
        a3.setStartDelay(70);
        AnimatorSet set = new AnimatorSet();
        set.play(a2).with(a3);
        set.addListener(new HideAnimatorListener(this, animate));
        return set;
    }

    private void cancelPendingRunnables() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
    }

     public void updateVisibility(boolean animate, boolean musicExist) {
        cancelAnimators();
        cancelPendingRunnables();

        if (animate) {
            // The flag handed on is musicExist, which reaches HideAnimatorListener through
            // createHideAnimator. The hide starts 50 ms later.
            hideRunnable = new HideAnimRunnable(this, musicExist);
            postDelayed(hideRunnable, 50);
        } else {
            // Without animation, the texts jump straight to the pose that ShowInfoRunnable
            // animates from (alpha 0, 200 px left), and visibility is set at once.
            musicNameView.setAlpha(0.0f);
            musicNameView.setTranslationX(-200);
            artistView.setAlpha(0.0f);
            artistView.setTranslationX(-200);
            setPlayerLayoutVisibility(musicExist);
        }

    }

    public void setPlayerLayoutVisibility(boolean musicExist) {
        if (musicExist) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            // Only a VISIBLE layout is switched to GONE, so an INVISIBLE one stays as it is.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
        }
    }

    public void fadeTo(final float f, int duration) {
        ViewPropertyAnimator ani = animate().alpha(f).setDuration(duration);
        ani.start();
    }

    /**
     * @param offset
     * @return  当offset等于0时，alpha等于1， 当 offset 等于 screenHeight / 7，alpha等于0
     */
    private float getAlphaForOffset(int offset) {
        // Example: displayHeight 1920 gives a threshold of about 274.3, so offset 137 yields alpha
        // about 0.5 and offset 300 yields 0.
        final float fadeThreshold = displayHeight / 7.0f;
        if (offset <= fadeThreshold) {
            return (1 - (offset / fadeThreshold));
        }
        return 0;
    }

    @Override
    public void onPageMoved(int pageOffset) {
        // Alpha is (abs - half)^2 / half^2. With screenWidth 1080, half is 540, so offset 0 gives
        // 1, 270 gives 0.25 and 540 gives 0.
        float pageFullLength = screenWidth / 2.0f;
        int abs = Math.abs(pageOffset);
        if (abs <= pageFullLength) {
            float alpha = (float) (Math.pow(abs - pageFullLength, 2) 
            		/ Math.pow(pageFullLength, 2));
            // Cancelling a running fadeTo keeps it from overriding the alpha set directly here.
            animate().cancel();
            setAlpha(alpha);
        } else if (abs == screenWidth) {
            // play the animation only when the screen is on
            if (KeyguardViewHostManager.getInstance().isScreenOn()) {
                // Between half and full width the alpha is left alone. Exactly full width resets
                // it to 0 and fades it back in over 200 ms.
                setAlpha(0f);
                fadeTo(1f, 200);
            }
        }
    }

    public void onSwipeProgress(int i) {
        cancelFadeAnimator();
        // Lifts the layout by a quarter of the swipe distance; for example, i = 400 moves it up
        // 100 px while it fades by getAlphaForOffset.
        setTranslationY(-i / 4f);
        setAlpha(getAlphaForOffset(i));
    }
    
    public Animator createFadeInAnimator() {
        // The animator starts from the current translationY, so it undoes whatever onSwipeProgress
        // set. It is returned without being started.
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", getTranslationY(), 0f));
        mAnimator.setStartDelay(500);
        return mAnimator;
    }

    private void cancelFadeAnimator() {
        if (mAnimator != null) {
            // end() jumps the animator to its final values (alpha 1, translationY 0) before the
            // swipe applies its own.
            mAnimator.end();
            mAnimator = null;
        }
    }

}
