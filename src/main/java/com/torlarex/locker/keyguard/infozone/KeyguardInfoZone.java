package com.torlarex.locker.keyguard.infozone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.util.TimeFormatter;

/**
 * The clock, the date and the wallpaper's festival line at the top of the lock screen.
 */
public class KeyguardInfoZone extends LinearLayout {
    private final TextView timeView;
    private final TextView dateView;
    private final TextView festivalView;
    private final int displayHeight;
    private final int screenWidth;
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    public KeyguardInfoZone(Context context) {
        this(context, null);
    }

    public KeyguardInfoZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        displayHeight = DisplayUtils.getDpi(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        timeView = addLine(context, 56);
        dateView = addLine(context, 18);
        festivalView = addLine(context, 16);
        festivalView.setVisibility(View.GONE);
        updateTime();
        KeyguardUiController.getInstance().setInfoZone(this);
    }

    private TextView addLine(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setShadowLayer(4, 0, 1, 0x80000000);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void updateTime() {
        long now = System.currentTimeMillis();
        timeView.setText(TimeFormatter.formatTime(getContext(), now));
        dateView.setText(DateFormat.format("EEEE, MMMM d", now));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(timeReceiver);
    }

    /** Shows the wallpaper's festival name, if it has one. */
    public void setFestivalText(String festival, String wallpaperId) {
        festivalView.setText(festival);
        festivalView.setVisibility(TextUtils.isEmpty(festival) ? View.GONE : View.VISIBLE);
    }

    /** Hidden views wait, invisible, for the show animation of the next screen-on. */
    public void prepareViews(boolean hidden) {
        updateTime();
        setAlpha(hidden ? 0f : 1f);
    }

    public AnimatorSet createShowAnimator(boolean configuredPosition) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0f),
                ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f));
        set.setDuration(configuredPosition ? 500 : 300);
        return set;
    }

    /** Rises a quarter of the swipe and is gone after a seventh of the screen height. */
    public void onSwipeProgress(int offset) {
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
            animate().alpha(1f).setDuration(200).start();
        }
    }
}
