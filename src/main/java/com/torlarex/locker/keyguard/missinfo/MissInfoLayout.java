package com.torlarex.locker.keyguard.missinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

/**
 * Missed calls and unread messages. It shows only while one of them is not zero; a tap unlocks
 * into the call log or the messages.
 */
public class MissInfoLayout extends LinearLayout implements View.OnClickListener {
    private final TextView callsView;
    private final TextView messagesView;
    private int missedCalls = 0;
    private int unreadMessages = 0;
    private ObjectAnimator guideAnimator;
    private final int displayHeight;
    private final int screenWidth;

    public MissInfoLayout(Context context) {
        this(context, null);
    }

    public MissInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        displayHeight = DisplayUtils.getDpi(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        callsView = addItem(context);
        messagesView = addItem(context);
        callsView.setOnClickListener(this);
        messagesView.setOnClickListener(this);
        setCounts(0, 0);
        KeyguardUiController.getInstance().setMissInfoLayout(this);
    }

    private TextView addItem(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundResource(R.drawable.missinfo_item);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad;
        addView(view, lp);
        return view;
    }

    public void setCounts(int calls, int messages) {
        missedCalls = calls;
        unreadMessages = messages;
        callsView.setText(getResources().getString(R.string.missinfo_calls, calls));
        messagesView.setText(getResources().getString(R.string.missinfo_messages, messages));
        callsView.setVisibility(calls > 0 ? View.VISIBLE : View.GONE);
        messagesView.setVisibility(messages > 0 ? View.VISIBLE : View.GONE);
        setVisibility(calls > 0 || messages > 0 ? View.VISIBLE : View.GONE);
    }

    public int getMissedCalls() {
        return missedCalls;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    @Override
    public void onClick(View v) {
        stopClickUnreadGuide();
        Guide.setClickUnreadEnabled(getContext(), false);
        final Intent intent = v == callsView
                ? new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI)
                : Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KeyguardViewHostManager.getInstance().unlockWithCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Rises a quarter of the vertical swipe and is gone after a seventh of the screen height. */
    public void onScrolled(int offset) {
        setTranslationY(-offset / 4f);
        float threshold = displayHeight / 7.0f;
        setAlpha(offset <= threshold ? 1 - offset / threshold : 0);
    }

    public void onPageMoved(int pageOffset) {
        float half = screenWidth / 2.0f;
        int abs = Math.abs(pageOffset);
        if (abs <= half) {
            setAlpha((float) (Math.pow(abs - half, 2) / Math.pow(half, 2)));
        } else if (abs == screenWidth) {
            setAlpha(1f);
        }
    }

    /** A page change ends the unread guide. */
    public void onPageChanged() {
        stopClickUnreadGuide();
    }

    public void showGuideIfNeeded() {
        if (Guide.isClickUnreadEnabled() && Guide.isIdle()) {
            startClickUnreadGuide();
        }
    }

    /** Pulses the counts to invite a tap, while there is something unread. */
    public void startClickUnreadGuide() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        guideAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.1f);
        guideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        guideAnimator.setRepeatMode(ValueAnimator.REVERSE);
        guideAnimator.setDuration(500);
        guideAnimator.start();
        Guide.setState(Guide.GuideState.CLICK_UNREAD);
    }

    private void stopClickUnreadGuide() {
        if (guideAnimator != null) {
            guideAnimator.cancel();
            guideAnimator = null;
            setScaleX(1f);
            Guide.reset();
        }
    }

    public void resetAlpha() {
        setAlpha(0f);
    }

    public void hide() {
        animate().alpha(0f).setDuration(200).start();
    }

    public Animator buildShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0f),
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        set.setDuration(500);
        return set;
    }
}
