/*
 * Hosts the bouncer's unlock UI and swaps between a numeric keypad view and a pattern view,
 * keeping only the most recently added one as its child. addSecurityView inflates the requested
 * view on first use, wires the shared BouncerInputListener into it and replaces all children with
 * it. showSecurityView and hideSecurityView pick the view to act on from KeyguardHostManager's
 * current state code and record the outcome in showSecurity. animateDismiss ends the bouncer
 * either at once or after fading the keyguard host, and handleConfigChange drops both cached views
 * so they are inflated again.
 */
package com.torlarex.locker.keyguard.security;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.R;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.HostCallback;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHost;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.security.pattern.KeyguardPatternUnLockView;

public class HKBouncerPage extends FrameLayout {
    /**
     * Inflated lazily by createNumberUnlockView and reused until handleConfigChange clears it.
     */
    KeyguardNumberUnlockView numberUnlockView = null;
    /**
     * Must be set before animateDismiss runs with fade false, because that path calls it directly.
     */
    HostCallback keyguardCallback  = null;
    /**
     * Set true by showSecurityView and false by hideSecurityView; otherwise only setShowSecurity
     * changes it.
     */
    private boolean showSecurity;
    private KeyguardPatternUnLockView patternUnlockView = null;
    /**
     * One listener instance is shared by both unlock views, so input results from either view go
     * to the same place.
     */
    private KeyboardInputListener securityCallback = new BouncerInputListener(this);


    public void setShowSecurity(boolean showSecurity) {
        this.showSecurity = showSecurity;
    }

    public boolean getShowSecurity(){
        return showSecurity;
    }

    public HKBouncerPage(Context context) {
        this(context, null);
    }

    public HKBouncerPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HKBouncerPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyguardCallback(HostCallback keyguardCallback){
        this.keyguardCallback = keyguardCallback;
    }

    // state code 1: number password, 2: pattern
    public void addSecurityView(int stateCode){
        switch (stateCode){
            case 1:
                addNumberSecurityView();
                break;
            case 2:
                addPatternSecurityView();
                break;
        }
    }

    private void addNumberSecurityView(){
        if (numberUnlockView == null){
            createNumberUnlockView();
        }
        // Detaches whichever unlock view was there before, so the keypad becomes the only child.
        removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(numberUnlockView, lp);
        // Added hidden; showNumberSecurityView later makes it visible and runs its entrance
        // animation.
        numberUnlockView.setVisibility(View.INVISIBLE);
        AppDebugLogger.d("HKBouncerPage", "addSecurityViewInternal mKeyguardNumberUnlockView: " + numberUnlockView.hashCode());
    }

    private void addPatternSecurityView(){
        if (patternUnlockView == null){
            createPatternUnlockView();
        }
        removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(patternUnlockView, lp);
        // Unlike the keypad, the pattern view is visible as soon as it is added.
        patternUnlockView.setVisibility(View.VISIBLE);
        AppDebugLogger.d("HKBouncerPage", "addPatternSecurityViewInternal mKeyguardPatternUnlockView: "  + patternUnlockView.hashCode());
    }

    public boolean isSecurityViewAdded(int stateCode) {
        boolean added = false;
        switch (stateCode) {
            case 1:
                // True only while the cached view is a current child, so it turns false once the
                // other view has replaced it.
                added = indexOfChild(numberUnlockView) < 0 ? false : true;
                break;
            case 2:
                added = indexOfChild(patternUnlockView) < 0 ? false : true;
                break;
        }
        return added;
    }

    public void showSecurityView(boolean animated){
        // Dispatches on the global state code, not on the view that was last added, so the two
        // must agree for anything to be shown; an unmatched code only sets the flag.
        switch (KeyguardHostManager.getStateCode()) {
            case 1:
                showNumberSecurityView(animated);
                break;
            case 2:
                showPatternSecurityView(animated);
                break;
        }
        setShowSecurity(true);
    }

    private void showNumberSecurityView(boolean animated){
        if (numberUnlockView != null) {
            numberUnlockView.setVisibility(View.VISIBLE);
            // Clears digits left over from an earlier attempt before the entrance animation plays.
            numberUnlockView.clearPassword();
            numberUnlockView.playEntranceAnimation();
            AppDebugLogger.d("HKBouncerPage", "showSecurityView  mKeyguardNumberUnlockView " + numberUnlockView.getVisibility() + " alpha: " + numberUnlockView.getAlpha());
        }
    }


    private void showPatternSecurityView(boolean animated) {
        if (patternUnlockView != null) {
            patternUnlockView.setVisibility(View.VISIBLE);
            patternUnlockView.startEntranceAnimation();
        }
    }

    public void hideSecurityView(){
        switch (KeyguardHostManager.getStateCode()) {
            case 1:
                hideNumberSecurityView();
                break;
            case 2:
                hidePatternSecurityView();
                break;
        }
        setShowSecurity(false);
    }

    private void hideNumberSecurityView(){
        if (numberUnlockView != null) {
            // Rearms the once-only guard so the entrance animation plays again the next time the
            // keypad is shown.
            numberUnlockView.resetEntranceAnimation();
            numberUnlockView.setVisibility(View.INVISIBLE);
        }
    }

    private void hidePatternSecurityView() {
        if (patternUnlockView != null) {
            patternUnlockView.resetPattern(null);
            patternUnlockView.setVisibility(View.INVISIBLE);
        }
    }

    private void createNumberUnlockView() {
        // Inflated without a parent; addNumberSecurityView supplies the layout params when it
        // attaches the view.
        numberUnlockView = (KeyguardNumberUnlockView)LayoutInflater.from(getContext()).inflate(R.layout.keyguard_number_unlock_view, null, false);
        numberUnlockView.setInputEventCallback(securityCallback);

    }

    private void createPatternUnlockView() {
        patternUnlockView = (KeyguardPatternUnLockView)LayoutInflater.from(getContext()).inflate(R.layout.keyguard_pattern_unlock_view, null, false);
        patternUnlockView.setSecurityCallback(securityCallback);
    }

    /**
     * With fade false, the keyguard is hidden at once: the keypad is detached first unless
     * forceSecurity is set, and !forceSecurity is passed to hideKeyguard. With fade true, the
     * keyguard host fades from opaque to transparent over 300 ms, and DismissAnimatorListener does
     * the rest.
     */
    final void animateDismiss(boolean fade, boolean forceSecurity){
        if (!fade) {
            if(!forceSecurity) {
            removeView(numberUnlockView);
        }
            keyguardCallback.hideKeyguard(!forceSecurity);
        } else {
            KeyguardViewHost live = KeyguardViewHostManager.getInstance().getKeyguardViewHost();
            ObjectAnimator fader = ObjectAnimator.ofFloat(live, "alpha", 1f, 0f);
            fader.setDuration(300);
            fader.addListener(new DismissAnimatorListener(this, forceSecurity, live));
            fader.start();
        }
    }

    public void setVerticalOffset(int offset) {
        // Negated so that a positive offset moves the page up; for example, an offset of 120 gives
        // translationY -120.
        setTranslationY(-offset);
    }

    public void handleConfigChange() {
        DebugLogUtil.d("HKBouncerPage", "onConfigChange==== ");
        int stateCode = KeyguardHostManager.getStateCode();
        // Clearing the cache forces fresh inflation, so the views pick up resources for the new
        // configuration; addSecurityView then removes the old children.
        numberUnlockView = null;
        patternUnlockView = null;
        addSecurityView(stateCode);
    }
}
