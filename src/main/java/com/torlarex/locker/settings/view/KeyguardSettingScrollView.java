/*
 * A ScrollView that moves a settings panel between resting offsets over a tall top spacer: 0
 * (state 0, hidden), normalScrollY (state 1, normal), expandedScrollY and above (state 2,
 * expanded), and any other offset (state 3, middle). It replaces the stock touch handling.
 * onInterceptTouchEvent decides when a drag starts, and onTouchEvent follows the finger but
 * ignores moves that would go below normalScrollY. A release hands the velocity to fling, which
 * runs an OverScroller and may swap it for a short snap scroll chosen by adjustScrollToSnapPoint.
 * computeScroll steps the scroller each frame and, once it stops, classifies the offset and tells
 * the ScrollListener; scrollToNormal and scrollToHide drive the same scroller from code.
 */
package com.torlarex.locker.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.debug.AppDebugLogger;

public class KeyguardSettingScrollView extends ScrollView {

    private static final String TAG = "KeyguardSettingScrollView";

    /**
     * Created lazily during a gesture and recycled at drag end, so it can be null between
     * gestures; hence the null checks.
     */
    private VelocityTracker mVelocityTracker;
    private int mOverscrollDistance;
    private int mOverflingDistance;

    private int mMaximumVelocity;
    private int mTouchSlop;
    private int mTop;
    private int middleHeight;
    private int screenHeight;
    private int topViewHeight;
    /**
     * Codes are 0 hidden, 1 normal, 2 expanded and 3 middle, matching the callbacks computeScroll
     * issues; the code picks the branch taken in adjustScrollToSnapPoint.
     */
    private int scrollState = 1;
    private boolean mIsBeingDragged = false;
    /**
     * -1 means no pointer is being tracked.
     */
    private int mActivePointerId = -1;
    private int lastTouchY;
    private int touchOffsetY;
    private final int[] scrollOffsetInWindow = new int[2];
    /**
     * When false, dispatchTouchEvent drops every event for this view and its children.
     */
    private boolean touchEnabled = true;
    private ScrollListener scrollListener;
    /**
     * Passed to onScrolled with each scroll change. resetScrollPosition clears it, scrollToNormal
     * sets it from its flag, and computeScroll sets it to true once the scroller stops.
     */
    boolean autoScrolling = false;

    /**
     * Lower bound for drags, flings and spring-back; scrollToHide and resetScrollPosition are the
     * paths that go below it.
     */
    int normalScrollY;
    /**
     * Reached when the whole top spacer is scrolled past; any offset at or beyond it counts as
     * expanded.
     */
    private int expandedScrollY;

    /**
     * Shared by fling, spring-back, scrollToNormal and scrollToHide; computeScroll reads it every
     * frame.
     */
    private OverScroller scroller = new OverScroller(getContext(),
            new DecelerateInterpolator());

    public KeyguardSettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        // With zero overscroll and overfling distances, overScrollBy stops hard at the ends of the
        // range.
        mOverscrollDistance = 0;
        mOverflingDistance = 0;
        setVerticalScrollBarEnabled(false);

        Resources resources = getResources();
        mTop = resources.getDimensionPixelSize(R.dimen.keyguard_setting_scroll_top);
        middleHeight = resources.getDimensionPixelSize(R.dimen.keyguard_setting_scroll_middle);
        screenHeight = DisplayUtils.getDpi(context);

        // Worked example: if getDpi returns 1920, topViewHeight is 2112; with mTop 100 and
        // middleHeight 600, normalScrollY is 2112 + 100 - 600 = 1612 and expandedScrollY is 2112.
        topViewHeight = (int) (screenHeight * 1.1f);
        normalScrollY = topViewHeight + mTop - middleHeight;
        expandedScrollY = topViewHeight;

            // ScrollLayoutListener receives this view and is called on each global layout pass.
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ScrollLayoutListener(this));
    }

    /**
     * Resets the scroll position near the top and marks the view as hidden.
     */
    public void resetScrollPosition() {
        autoScrolling = false;
        // The state is forced to 0 even though the offset is 10, and adjustScrollToSnapPoint maps
        // state 0 to normalScrollY.
        setScrollY(10);
        setScrollState(0);
    }

    final void setScrollState(int newState) {
        scrollState = newState;
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.keyguard_setting_content_layout);
        // Content is kept at least screenHeight - mTop tall however few rows it holds.
        contentLayout.setMinimumHeight(screenHeight - mTop);

        View topView = findViewById(R.id.view_top);
        LinearLayout.LayoutParams topViewLP = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The normal and expanded offsets are computed from topViewHeight, so the top spacer must
        // be exactly that tall for them to line up.
        topViewLP.height = getTopViewHeight();
        topView.setLayoutParams(topViewLP);

        int barHeight = DisplayUtils.getNavigationBarHeight(getContext());
        // A zero bar height leaves the bottom spacer at its layout height.
        if (barHeight != 0) {
            View bottomView = findViewById(R.id.view_bottom);
            LinearLayout.LayoutParams bottomLPs = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
            bottomLPs.height = barHeight;
            bottomView.setLayoutParams(bottomLPs);
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Short-circuit: when disabled, super is never called, so neither this view nor its
        // children see the event.
        return touchEnabled && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Once a drag is active, every move is taken from the children without further checks.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        // At offset 0 with nothing further down there is nothing to scroll, so the children keep
        // the gesture.
        if (getScrollY() == 0 && !canScrollVertically(1)) {
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            int y = (int) event.getY();
            // A down outside the child, whose bounds are shifted by scrollY, ends any drag and
            // drops the tracker.
            if (!isPointInChild((int) event.getX(), y)) {
                mIsBeingDragged = false;
                releaseVelocityTracker();
            } else {
                lastTouchY = y;
                mActivePointerId = event.getPointerId(0);
                resetVelocityTracker();
                mVelocityTracker.addMovement(event);
                // A touch during a running fling starts a drag.
                mIsBeingDragged = !scroller.isFinished();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            final int activePointerId = mActivePointerId;
            if (activePointerId == -1) {
                break;
            }

            final int pointerIndex = event.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
                Log.e(TAG, "Invalid pointerId=" + activePointerId
                        + " in onInterceptTouchEvent");
                break;
            }

            final int y1 = (int) event.getY(pointerIndex);
            // A drag starts only after the finger moves more than touch slop from the last point;
            // the parent is then told not to intercept.
            if (Math.abs(y1 - lastTouchY) > mTouchSlop) {
                mIsBeingDragged = true;
                lastTouchY = y1;
                ensureVelocityTracker();
                mVelocityTracker.addMovement(event);
                touchOffsetY = 0;
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            /* Release the drag */
            mIsBeingDragged = false;
            mActivePointerId = -1;
            releaseVelocityTracker();
            // On release, springBack returns the offset into [normalScrollY, getMaxScrollY()] if
            // it lies outside, e.g. from 10 after resetScrollPosition back to 1612 in the example.
            if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, getNormalScrollY(),
                    getMaxScrollY())) {
                postInvalidateOnAnimation();
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(event);
            break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created here as well, because a drag end or an outside down may already have recycled
        // it.
        ensureVelocityTracker();
        // The velocity tracker is fed a copy offset by touchOffsetY, leaving the original event
        // untouched; the copy is recycled at the end.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            touchOffsetY = 0;
        }

        vtev.offsetLocation(0, touchOffsetY);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (getChildCount() == 0) {
                // With no child there is nothing to scroll, so the down is not consumed.
                return false;
            }
            // A down during a running fling catches it: the drag resumes at once and the fling is
            // aborted.
            mIsBeingDragged = !scroller.isFinished();
            if (mIsBeingDragged) {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            /*
             * If being flinged and user touches, stop the fling. isFinished
             * will be false if being flinged.
             */
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            // Remember where the motion event started
            lastTouchY = (int) event.getY();
            mActivePointerId = event.getPointerId(0);

            break;
        case MotionEvent.ACTION_MOVE:
            final int activePointerIndex = event.findPointerIndex(mActivePointerId);
            if (activePointerIndex == -1) {
                Log.e(TAG, "Invalid pointerId=" + mActivePointerId + " in onTouchEvent");
                break;
            }

            final int y = (int) event.getY(activePointerIndex);
            // A positive deltaY means the finger moved up, so the offset grows.
            int deltaY = lastTouchY - y;
            if (!mIsBeingDragged && Math.abs(deltaY) > mTouchSlop) {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mIsBeingDragged = true;
                if (deltaY > 0) {
                    // Slop is removed so the first step doesn't jump: a 30 px move with slop 8
                    // scrolls by 22.
                    deltaY -= mTouchSlop;
                } else {
                    deltaY += mTouchSlop;
                }
            }
            if (mIsBeingDragged) {
                // Scroll to follow the motion event
                lastTouchY = y - scrollOffsetInWindow[1];
                final int oldX = getScrollX();
                final int oldY = getScrollY();
                final int range = getMaxScrollY();
                final int minRange = getNormalScrollY();
                AppDebugLogger.debug(TAG, "maxRange: getscrollY: " + getScrollY() + "  deltaY: " + deltaY);
                // Moves that would take the offset below normalScrollY are dropped whole, not
                // clamped. At 1620, a delta of -20 gives a target of 1600, which is below 1612, so
                // nothing happens.
                if (getScrollY() + deltaY >= minRange) {
                    // overScrollBy clamps to [0, getMaxScrollY()]. A true result means a bound was
                    // hit, so the velocity gathered so far is discarded.
                    if (overScrollBy(0, deltaY, 0, getScrollY(), 0, range, 0, mOverscrollDistance,
                            true)) {
                        // Break our velocity if we hit a scroll barrier.
                        mVelocityTracker.clear();
                    }
                    AppDebugLogger.debug(TAG, "maxRange: " + range + "  scrollY: " + getScrollY()
                            + " minRange: " + minRange);
                    // Reports the move through onScrollChanged, with the offset before the step as
                    // the previous value.
                    onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mIsBeingDragged) {
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second, capped at the system maximum. It is negated
                // because an upward finger gives a negative velocity, but the offset must grow.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

                fling(-initialVelocity);
                mActivePointerId = -1;
                endDrag();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like a release when a drag is active, so the panel still flings
            // and settles.
            if (mIsBeingDragged && getChildCount() > 0) {
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

                fling(-initialVelocity);
                mActivePointerId = -1;
                endDrag();
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN: {
            // The new finger takes over tracking from its own position.
            final int index = event.getActionIndex();
            lastTouchY = (int) event.getY(index);
            mActivePointerId = event.getPointerId(index);
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(event);
            // Re-read from the pointer that is now active, so the next move's delta starts there.
            lastTouchY = (int) event.getY(event.findPointerIndex(mActivePointerId));
            break;
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(vtev);
        }
        vtev.recycle();

        // Returns true for every event except a down with no child.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int range = getMaxScrollY();

                // Moves the view to the scroller's position, clamped to [0, getMaxScrollY()].
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, mOverflingDistance, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

            }

            // Keeps requesting frames while the scroller runs.
            if (!awakenScrollBars()) {
                postInvalidateOnAnimation();
            }
        } else {
            // Runs each time computeScroll is called after the scroller stops and no drag is
            // active. Order matters: anything at or above expandedScrollY counts as expanded
            // before the exact matches are tried, so in the example 1612 is normal, 0 is hidden
            // and 1611 is middle.
            if (!mIsBeingDragged) {
                final int currentY = getScrollY();
                if (currentY >= expandedScrollY) {
                    setScrollState(2);
                    if (scrollListener != null) {
                        scrollListener.onExpanded();
                    }
                } else if (currentY == normalScrollY) {
                    setScrollState(1);
                    if (scrollListener != null) {
                        scrollListener.onNormal();
                    }
                } else if (currentY == 0) {
                    setScrollState(0);
                    if (scrollListener != null) {
                        scrollListener.onHidden();
                    }
                } else {
                    setScrollState(3);
                    if (scrollListener != null) {
                        scrollListener.onMiddle();
                    }
                }
            }
            autoScrolling = true;
        }
    }

    // Picks the position a fling should settle at, depending on the current scroll state.
    public int adjustScrollToSnapPoint(int finalY) {
        int finalY2;
        switch (scrollState) {
        // From hidden, any fling settles at normal.
        case 0:
            finalY2 = normalScrollY;
            break;
        case 1:
            // In normal, a target past expanded is kept. Otherwise the line expandedScrollY -
            // (middleHeight - mTop) / 2 splits normal from expanded: in the example it is 2112 -
            // 250 = 1862, so 1900 snaps to 2112 and 1800 to 1612.
            if (finalY >= expandedScrollY) {
                finalY2 = finalY;
            } else {
                int dis = middleHeight - mTop;
                if (finalY <= expandedScrollY - dis * 0.5f) {
                    int dis2 = screenHeight - middleHeight;
                    if (finalY > normalScrollY - dis2 * 0.5f) {
                        finalY2 = normalScrollY;
                    } else {
                        finalY2 = normalScrollY;
                    }
                } else {
                    finalY2 = expandedScrollY;
                }
            }
            break;
        case 2:
            int dis = middleHeight - mTop;
            // From expanded, targets below the same 1862 line go back to normal, and those between
            // it and expandedScrollY stay at expanded.
            if (finalY < expandedScrollY - dis * 0.5f) {
                finalY2 = normalScrollY;
            } else if (finalY < expandedScrollY) {
                finalY2 = expandedScrollY;
            } else {
                finalY2 = finalY;
            }
            break;
        case 3:
            // Middle uses the same split as normal: at or past expanded keeps the target, above
            // the half line snaps to expanded, and otherwise snaps to normal.
            if (finalY >= expandedScrollY) {
                finalY2 = finalY;
            } else {
                int dis2 = middleHeight - mTop;
                if (finalY <= expandedScrollY - dis2 * 0.5f) {
                    finalY2 = normalScrollY;
                } else {
                    finalY2 = expandedScrollY;
                }
            }
            break;
        default:
            // Unknown states keep the fling target.
            finalY2 = finalY;
            break;
        }
        return finalY2;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Index of the lifting pointer. If it was the active one, the other of the first two
        // pointers takes over and velocity sampling restarts.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    private int getMaxScrollY() {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            final int bottom = child.getHeight();
            final int viewport = getHeight() - getPaddingBottom() - getPaddingTop();
            final int maxHeight = bottom - viewport;

            // The result is at least normalScrollY, so drags and spring-back can reach the normal
            // position even when the content is short; with no child it returns 0.
            return Math.max(normalScrollY, maxHeight);
        } else {
            return 0;
        }
    }

    private int getNormalScrollY() {
        return normalScrollY;
    }

    private void endDrag() {
        mIsBeingDragged = false;
        releaseVelocityTracker();
    }

    private boolean isPointInChild(int x, int y) {
        if (getChildCount() > 0) {
            final int scrollY = getScrollY();
            final View child = getChildAt(0);
            // Child bounds are shifted up by scrollY to compare them with touch coordinates.
            return (y >= child.getTop() - scrollY) && (y < (child.getBottom() - scrollY))
                    && (x >= child.getLeft()) && (x < child.getRight());
        }
        return false;
    }

    private void resetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            // Clears an existing tracker instead of creating a new one, so a new gesture starts
            // with no old samples.
            mVelocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Release the velocity tracker.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onScrollChanged(int positionX, int positionY, int previousX, int previousY) {
        super.onScrollChanged(positionX, positionY, previousX, previousY);

        if (scrollListener != null) {
            // Every scroll change, from touch or animation, reaches the listener together with the
            // current autoScrolling flag.
            scrollListener.onScrolled(positionY, autoScrolling);
        }
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int viewHeight = getChildAt(0).getHeight();
            Log.d(TAG, "fling -> velocityY = " + velocityY + ", height = " + height + ", bottom = " + viewHeight);
            Log.d(TAG, "fling -> getScrollY() = " + getScrollY());
            // The lower bound normalScrollY keeps the predicted end at or above the normal
            // position.
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, getNormalScrollY(),
                    Math.max(0, viewHeight - height), 0, 0);
            int finalY = scroller.getFinalY();
            
            // Only ends within 0.3 × (middleHeight - mTop) below expandedScrollY are redirected.
            // In the example that window is 1962 to 2112, so a predicted 2000 is replaced by a 200
            // ms scroll to the snap point; other ends keep the fling.
            if (finalY >= expandedScrollY - ((float) middleHeight - (float) mTop) * 0.3f && finalY <= expandedScrollY) {
                int getScrollYFromFinalY = adjustScrollToSnapPoint(finalY);
                Log.d(TAG, "fling -> getScrollYFromFinalY = " + getScrollYFromFinalY);
                int scrollyDelta = getScrollYFromFinalY - getScrollY();
                scroller.startScroll(getScrollX(), getScrollY(), 0, scrollyDelta,
                        getScrollDuration(scrollyDelta));
            }
            postInvalidateOnAnimation();
        }
    }

    private int getScrollDuration(int finalDeltaY) {
        int duration = 200;
        Log.v(TAG, "getScrollDuration --> duration = " + duration);

        return duration;
    }

    public void scrollToNormal(int duration, boolean scrolled) {
        int getScrollYFromFinalY = normalScrollY;
        // The caller's flag is what onScrolled reports during this scroll; computeScroll sets it
        // back to true when the scroll stops.
        autoScrolling = scrolled;
        int scrollyDelta = getScrollYFromFinalY - getScrollY();
        Log.v(TAG, "scrollToNormal finalY = " + getScrollYFromFinalY + ", getScrollY() = " + getScrollY());
        scroller.startScroll(getScrollX(), getScrollY(), 0, scrollyDelta, duration);
        postInvalidateOnAnimation();
    }

    public void scrollToHide() {
        // Animates to offset 0 over 200 ms; when it stops, computeScroll sets state 0 and calls
        // onHidden.
        int getScrollYFromFinalY = 0;
        int scrollyDelta = getScrollYFromFinalY - getScrollY();
        Log.v(TAG, "scrollToHide finalY = " + getScrollYFromFinalY + ", getScrollY() = " + getScrollY());
        scroller.startScroll(getScrollX(), getScrollY(), 0, scrollyDelta, getScrollDuration(scrollyDelta));
        postInvalidateOnAnimation();
    }

    /**
     * onScrolled comes from onScrollChanged; the other four callbacks come from computeScroll once
     * the scroller stops.
     */
    interface ScrollListener {
        public void onScrolled(int y, boolean scrolled);

        public void onExpanded();

        public void onNormal();

        public void onMiddle();

        public void onHidden();
    }
}
