package com.torlarex.locker.keyguard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.KeyguardWallpaperContainer;
import com.torlarex.locker.keyguard.security.HKBouncerPage;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.keyguard.view.panel.PanelView;

/**
 * The vertical pager of the lock screen: the keyguard page, the security (bouncer) page over it
 * and the pull-down panel. Swiping the keyguard page up moves it toward the top; at the top the
 * unlock is requested.
 */
public class AmigoKeyguardHostView extends FrameLayout implements MoveYCallback {
    final Context mContext;
    private final AmigoKeyguardPage mainPage;
    private HKBouncerPage bouncerPage;
    private final ScrollAnimator scrollAnimator;
    private int moveY = 0;
    private boolean movingY = false;
    private float downX, downY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;

    public AmigoKeyguardHostView(Context context) {
        super(context);
        mContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollAnimator = new ScrollAnimator(this, new CubicEaseOutInterpolator(this));
        KeyguardUiController.getInstance().setHostView(this);
        mainPage = new AmigoKeyguardPage(context);
        addView(mainPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PanelView panel = PanelManager.createPanel(context);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSecurityView() {
        if (bouncerPage == null) {
            bouncerPage = new HKBouncerPage(mContext);
            bouncerPage.setKeyguardCallback(KeyguardViewHostManager.getInstance().getScreenController());
            bouncerPage.setVisibility(View.INVISIBLE);
            addView(bouncerPage, indexOfChild(mainPage) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        bouncerPage.addSecurityView(KeyguardHostManager.getStateCode());
    }

    public void removeSecurityView() {
        if (bouncerPage != null) {
            removeView(bouncerPage);
            bouncerPage = null;
        }
    }

    public void showSecurityView(boolean animated) {
        if (bouncerPage != null) {
            bouncerPage.setVisibility(View.VISIBLE);
            bouncerPage.showSecurityView(animated);
        }
    }

    private void hideSecurityView() {
        if (bouncerPage != null && bouncerPage.getShowSecurity()) {
            bouncerPage.hideSecurityView();
            bouncerPage.setVisibility(View.INVISIBLE);
        }
    }

    public View getMainPage() {
        return mainPage;
    }

    /** The bouncer page while the security view shows, else the keyguard page. */
    public View getCurrentPage() {
        return bouncerPage != null && bouncerPage.getShowSecurity() ? bouncerPage : mainPage;
    }

    AmigoKeyguardPage getKeyguardPage() {
        return mainPage;
    }

    public void updateViews() {
        if (bouncerPage != null) {
            bouncerPage.handleConfigChange();
        }
    }

    /** Hides the host over a page that shows no overlay (a guide page); a selected wallpaper shows it again. */
    public void onPageMoved(int offset) {
        if (KeyguardUiController.getInstance().getScrollAlpha(offset) == 0) {
            setVisibility(View.GONE);
        }
    }

    int getMaxMoveY() {
        return getHeight() > 0 ? getHeight() : DisplayUtils.getScreenHeight(mContext);
    }

    boolean isMovingY() {
        return movingY || scrollAnimator.isRunning();
    }

    @Override
    public void setMoveY(int y) {
        moveY = y;
        KeyguardWallpaperContainer container = KeyguardUiController.getInstance().getViewHost()
                .getKeyguardWallpaperContainer();
        if (container != null) {
            container.drawBackground(y, getMaxMoveY());
        }
        mainPage.applyStyle(y);
    }

    /** Back at rest on the keyguard page. */
    void reset() {
        scrollAnimator.abortAnimation();
        movingY = false;
        hideSecurityView();
        moveY = 0;
        mainPage.applyStyle(0);
    }

    private void scrollToTop(int time, final boolean finish, final boolean anim) {
        scrollAnimator.animateTo(moveY, getMaxMoveY() - moveY, time, new ScrollAnimator.AnimationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                post(new UnlockTask(AmigoKeyguardHostView.this, finish, anim));
            }
        });
    }

    public void scrollToUnlock(Integer time) {
        scrollToTop(time, true, false);
    }

    public void scrollToUnlockAnimated(Integer time, boolean needCallback, boolean skipToFb) {
        scrollToTop(time, needCallback, skipToFb);
    }

    public void scrollToKeyguardPage(Integer time) {
        hideSecurityView();
        scrollAnimator.startAnimation(moveY, -moveY, time);
    }

    public void scrollToKeyguardPageWithListener(Integer time, boolean fbsliding,
            ScrollAnimator.AnimationCallback callback) {
        hideSecurityView();
        scrollAnimator.animateTo(moveY, -moveY, time, callback);
    }

    private boolean startsMoveY(MotionEvent ev) {
        float dy = downY - ev.getY();
        return dy > touchSlop && dy > Math.abs(ev.getX() - downX);
    }

    private boolean onKeyguardPage() {
        return getCurrentPage() == mainPage && !scrollAnimator.isRunning();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!onKeyguardPage()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                movingY = startsMoveY(ev);
                break;
            default:
                break;
        }
        return movingY;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        movingY = false;
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!onKeyguardPage()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!movingY) {
                    movingY = startsMoveY(ev);
                }
                if (movingY) {
                    setMoveY(Math.max(0, Math.min(getMaxMoveY(), (int) (downY - ev.getY()))));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (movingY) {
                    velocityTracker.computeCurrentVelocity(1000);
                    boolean fling = -velocityTracker.getYVelocity() > 1000;
                    movingY = false;
                    // Past a third of the height, or flung upward, the page goes on to unlock.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && (fling || moveY > getMaxMoveY() / 3)) {
                        scrollToUnlock(300);
                    } else {
                        scrollToKeyguardPage(300);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
