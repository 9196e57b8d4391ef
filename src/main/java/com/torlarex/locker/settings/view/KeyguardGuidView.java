/*
 * Shows a guide screen with a title, a tip and a tappable EnjoyText button. After inflation it
 * sets fonts and, when the navigation bar height is nonzero, lifts the button above the bar. A tap
 * saves the finished guide to preferences and to the Guide state. It then calls the GuideCallback
 * given to setRemoveCallBack.
 */
package com.torlarex.locker.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.widget.EnjoyText;

public class KeyguardGuidView extends RelativeLayout {

    private TextView titleView;
    private TextView tipView;
    private EnjoyText enjoyText;

    private Context mContext;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            completeGuide();
        }
    };
    GuideCallback removeCallBack;

    public KeyguardGuidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setRemoveCallBack(GuideCallback removeCallBack) {
        this.removeCallBack = removeCallBack;
    }

    /**
     * Does nothing until onFinishInflate has found the button, so it may be called before
     * inflation.
     */
    public void setEnjoyTextEnable(boolean enable) {
        if (enjoyText != null) {
            enjoyText.setEnabled(enable) ;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.keyguard_guide_view_title);
        tipView = (TextView) findViewById(R.id.keyguard_guide_view_tip);
        enjoyText = (EnjoyText) findViewById(R.id.keyguard_guide_view_enjoy);
        TypefaceUtils.setTypeface(titleView, "font/Roboto-Medium.ttf",
                mContext);
        TypefaceUtils.setTypeface(tipView, "font/Roboto-Light.ttf",
                mContext);

        enjoyText.setOnClickListener(clickListener);
        // A nonzero navigation bar height sets the button's bottom margin to that height less 20
        // density units: a height of 144 at density 3 gives 144 - 60 = 84.
        int d = DisplayUtils.getNavigationBarHeight(getContext());
        if (d != 0) {
            LayoutParams layoutParams = (LayoutParams) enjoyText.getLayoutParams();
            layoutParams.bottomMargin = d - DisplayUtils.getDensity(getContext()) * 20;
            enjoyText.setLayoutParams(layoutParams);
        }
    }

    /**
     * The clicked mark, the EXPERIENCE state and the flag are saved before onDone runs, so the
     * owner sees the finished state. setRemoveCallBack must have been called before the first tap.
     * Today's formatted date is stored last.
     */
    final void completeGuide() {
        KeyguardPreferences.markExperienceLockClicked(mContext);
        Guide.setState(Guide.GuideState.EXPERIENCE);
        KeyguardPreferences.setExperienceLockFlag(true);
        removeCallBack.onDone();

        KeyguardPreferences.setSaveFirstUseDay(mContext, DateUtils.formatToday());
    }

    /**
     * There is no null check here, so call this only after inflation.
     */
    public void setEnjoyTextClickable(boolean clickable) {
        enjoyText.setClickable(clickable);
    }

    public interface GuideCallback {
        public void onDone();
    }
}
