package com.torlarex.locker.keyguard.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

/**
 * Play/pause control of a video wallpaper; it fades with the vertical swipe and the page drag
 * like the music player.
 */
public class VideoPlayerLayout extends FrameLayout implements View.OnClickListener {

    public interface OnPlayListener {
        void play();

        void pause();
    }

    private final TextView button;
    private OnPlayListener onPlayListener;
    private boolean playing = false;
    private Animator fadeAnimator;
    private final int displayHeight;
    private final int screenWidth;

    public VideoPlayerLayout(Context context) {
        this(context, null);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayHeight = DisplayUtils.getDpi(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.video_player_button);
        button.setTextColor(0xFFFFFFFF);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        button.setOnClickListener(this);
        setPlayingState(false);
        KeyguardUiController.getInstance().setVideoPlayerLayout(this);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    public void setPlayingState(boolean isPlaying) {
        playing = isPlaying;
        button.setSelected(isPlaying);
        button.setText(isPlaying ? R.string.video_pause : R.string.video_play);
    }

    @Override
    public void onClick(View v) {
        if (onPlayListener != null) {
            if (playing) {
                onPlayListener.pause();
            } else {
                onPlayListener.play();
            }
        }
        setPlayingState(!playing);
    }

    public void setPlayerLayoutVisibility(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Rises a quarter of the swipe and is gone after a seventh of the screen height. */
    public void onSwipeProgress(int offset) {
        if (fadeAnimator != null) {
            fadeAnimator.end();
            fadeAnimator = null;
        }
        setTranslationY(-offset / 4f);
        float threshold = displayHeight / 7.0f;
        setAlpha(offset <= threshold ? 1 - offset / threshold : 0);
    }

    /** Fades out toward half a page of drag, and back in when a page has settled. */
    public void onPageMoved(int pageOffset) {
        float half = screenWidth / 2.0f;
        int abs = Math.abs(pageOffset);
        if (abs <= half) {
            animate().cancel();
            setAlpha((float) (Math.pow(abs - half, 2) / Math.pow(half, 2)));
        } else if (abs == screenWidth) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    /** The caller starts it. */
    public Animator createFadeInAnimator() {
        fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", getTranslationY(), 0f));
        fadeAnimator.setStartDelay(500);
        return fadeAnimator;
    }
}
