package com.torlarex.locker.keyguard;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.KeyguardWallpaperContainer;
import com.torlarex.locker.keyguard.picturepage.widget.TouchCallback;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

/**
 * Root view of the lock-screen window. It holds the wallpaper container (index 0) and the vertical
 * host view above it, and hands the touches of a gesture to the wallpaper list while the host view
 * shows the main page and the pull-down panel is up.
 */
public class KeyguardViewHost extends FrameLayout {

    public interface ConfigChangeCallback {
        void onConfigChanged();
    }

    private final AmigoKeyguardHostView hostView;
    private KeyguardWallpaperContainer wallpaperContainer;
    private ConfigChangeCallback configChangeCallback;
    private TouchCallback touchCallback;
    private boolean active = false;

    public KeyguardViewHost(Context context) {
        super(context);
        KeyguardUiController.getInstance().setViewHost(this);
        hostView = new AmigoKeyguardHostView(context);
        addView(hostView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the lock screen; the window itself stays added. */
    public void show(Bundle bundle) {
        active = true;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        active = false;
        setVisibility(View.GONE);
        hostView.reset();
    }

    public boolean isHostActive() {
        return active && getVisibility() == View.VISIBLE;
    }

    public void setConfigChangeCallback(ConfigChangeCallback callback) {
        configChangeCallback = callback;
    }

    public void onConfigurationChanged() {
        if (configChangeCallback != null) {
            configChangeCallback.onConfigChanged();
        }
    }

    public void setOnViewTouchListener(TouchCallback callback) {
        touchCallback = callback;
    }

    public void setKeyguardWallpaperContainer(KeyguardWallpaperContainer container) {
        wallpaperContainer = container;
    }

    public KeyguardWallpaperContainer getKeyguardWallpaperContainer() {
        return wallpaperContainer;
    }

    public void onScreenTurnedOff() {
        hostView.getKeyguardPage().onScreenTurnedOff();
    }

    public void onScreenTurnedOn() {
        hostView.getKeyguardPage().onScreenTurnedOn();
    }

    /** Back to the keyguard page, at rest and opaque. */
    public void resetHostView() {
        setAlpha(1f);
        hostView.reset();
    }

    /** Puts the pages just below the top, where the unlock scroll ends, so that they can scroll back. */
    public void setHostYApproachTopPosition() {
        hostView.setMoveY(hostView.getMaxMoveY() - 1);
    }

    /**
     * While the host view shows the main page it takes every touch, so the list below sees
     * none: the gesture is handed to the list here, and taken over once the list drags sideways.
     * While the panel is down its rows take the sideways swipes.
     */
    private boolean handsTouchToList() {
        return touchCallback != null && hostView.getVisibility() == View.VISIBLE
                && !hostView.isMovingY() && hostView.getCurrentPage() == hostView.getMainPage()
                && !PanelManager.getInstance().getPanelView().isExpanded();
    }

    /** The list takes the gesture as its own; a cancelled one only settles its pages. */
    private void handToList(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touchCallback.onTouchUp(ev);
        } else {
            touchCallback.onTouchDown(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handsTouchToList()) {
            handToList(ev);
            return touchCallback.shouldInterceptTouch();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchCallback != null) {
            handToList(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
