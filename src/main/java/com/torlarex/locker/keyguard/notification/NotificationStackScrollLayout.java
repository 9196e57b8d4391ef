package com.torlarex.locker.keyguard.notification;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.OverScroller;

import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.keyguard.notification.obtain.NotificationRepository;
import com.torlarex.locker.notification.NotificationItem;

/**
 * The rows of the notification panel, newest on top. Rows that don't fit pile up at the bottom
 * (QuadraticStackAlgorithm); a vertical drag scrolls, a sideways swipe dismisses a clearable row,
 * a pinch stretches one (ExpandHelper), and clear-all sweeps every row out.
 */
public class NotificationStackScrollLayout extends ViewGroup {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    /** Rows shown in the pile at the bottom. */
    private static final int STACK_ROWS = 3;

    /** How far the stack still has to scroll: back to the top. */
    class ScrollState {
        float getScrollOffset() {
            return -ownScrollY;
        }
    }

    Handler mHandler = new ScrollHandler(this);
    View clearAllView;
    boolean scrollPending;
    boolean preDrawPending;
    int ownScrollY;
    OverScroller scroller;
    final ScrollState scrollState = new ScrollState();
    private final ExpandHelper expandHelper;
    private final FlingAnimationHelper flingHelper;
    private final int touchSlop;
    private final int stackPeek;
    private View userLockedChild;
    private VelocityTracker velocityTracker;
    private int touchMode = TOUCH_NONE;
    private ExpandableNotificationRow touchedRow;
    private float downX;
    private float downY;
    private int startScrollY;

    public NotificationStackScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        expandHelper = new ExpandHelper(context, this);
        flingHelper = new FlingAnimationHelper(context, 0.3f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stackPeek = (int) (6 * getResources().getDisplayMetrics().density);
        setOnHierarchyChangeListener(new ChildChangeListener(this));
        setChildrenDrawingOrderEnabled(true);
    }

    /** Newer rows lie over the older ones piled under them. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - 1 - drawingPosition;
    }

    void handleChildAdded(View child) {
        updateClearAllVisibility();
        requestChildPositionUpdate();
        // A new notification comes in on top: scroll back so it shows.
        if (indexOfChild(child) == 0 && ownScrollY != 0 && !scrollPending) {
            scrollPending = true;
            mHandler.sendEmptyMessage(1);
        }
    }

    void handleChildRemoved(View child) {
        if (child == userLockedChild) {
            userLockedChild = null;
        }
        updateClearAllVisibility();
        requestChildPositionUpdate();
    }

    private void updateClearAllVisibility() {
        if (clearAllView == null) {
            return;
        }
        boolean clearable = false;
        for (int i = 0; i < getChildCount(); i++) {
            clearable |= ((ExpandableNotificationRow) getChildAt(i)).isClearable();
        }
        clearAllView.setVisibility(clearable ? View.VISIBLE : View.GONE);
    }

    private void requestChildPositionUpdate() {
        if (!preDrawPending) {
            preDrawPending = true;
            getViewTreeObserver().addOnPreDrawListener(new ScrollLayoutPreDrawListener(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        updateChildPositions();
    }

    /** Rows follow each other from the scroll position; those past the bottom go to the pile. */
    void updateChildPositions() {
        int count = getChildCount();
        int stackHeight = STACK_ROWS * stackPeek;
        int limit = getHeight() - stackHeight;
        StackAlgorithm stack = new QuadraticStackAlgorithm(STACK_ROWS, stackPeek, stackHeight, 0.5f);
        setOwnScrollY(ownScrollY);
        int top = -ownScrollY;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            float y = top;
            if (top + height > limit && height > 0) {
                float overflow = (top + height - limit) / (float) height;
                y = limit - height + stack.computeOffset(overflow);
            }
            child.setTranslationY(y);
            top += height;
        }
    }

    private int getMaxScrollY() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredHeight();
        }
        return Math.max(0, total - (getHeight() - STACK_ROWS * stackPeek));
    }

    private void setOwnScrollY(int scrollY) {
        ownScrollY = Math.max(0, Math.min(getMaxScrollY(), scrollY));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            ownScrollY = scroller.getCurrY();
            updateChildPositions();
            postInvalidateOnAnimation();
        }
    }

    /** The row drawn at this height, the topmost one where rows pile up. */
    ExpandableNotificationRow findRowAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float top = child.getTranslationY();
            if (y >= top && y < top + child.getHeight()) {
                return (ExpandableNotificationRow) child;
            }
        }
        return null;
    }

    void setUserLockedChild(View child, boolean locked) {
        userLockedChild = locked ? child : null;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(locked);
        }
        if (!locked) {
            requestLayout();
        }
    }

    /** Removes the row of a notification that the system removed (same id and package). */
    public void removeNotification(NotificationItem notification) {
        for (int i = 0; i < getChildCount(); i++) {
            NotificationItem item = ((ExpandableNotificationRow) getChildAt(i)).getNotification();
            if (item.getPriority() == notification.getPriority()
                    && item.getGroupKey().equals(notification.getGroupKey())) {
                removeViewAt(i);
                return;
            }
        }
    }

    /** Rows slide out one after another (66 ms apart); then all notifications are cancelled. */
    public void clearAllNotifications() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            Animation animation = new TranslateAnimation(0, getWidth(), 0, 0);
            animation.setDuration(300);
            animation.setStartOffset(i * 66L);
            animation.setFillAfter(true);
            if (i == count - 1) {
                animation.setAnimationListener(new ClearAnimationListener(this));
            }
            getChildAt(i).startAnimation(animation);
        }
    }

    /** Slides a swiped row out, removes it and asks the listener service to cancel it. */
    void dismissRow(ExpandableNotificationRow row, float velocity) {
        float start = row.getTranslationX();
        float end = (start != 0 ? start : velocity) < 0 ? -getWidth() : getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(row, View.TRANSLATION_X, start, end);
        flingHelper.applyDismissAnimation(animator, start, end, velocity, getWidth());
        animator.addListener(new RowDismissListener(this, row));
        EventReporter.reportDeleteNotification(getContext(), velocity);
        animator.start();
    }

    void onRowDismissed(ExpandableNotificationRow row) {
        removeView(row);
        NotificationRepository.getInstance(getContext()).sendCancelBroadcast(getContext(), row.getNotification());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (expandHelper.onTouchEvent(event)) {
            return true;
        }
        trackTouch(event);
        return touchMode != TOUCH_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (expandHelper.isExpanding() && expandHelper.onTouchEvent(event)) {
            return true;
        }
        trackTouch(event);
        return true;
    }

    private void trackTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startScrollY = ownScrollY;
                touchMode = TOUCH_NONE;
                touchedRow = findRowAt(downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_NONE) {
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && touchedRow != null
                            && touchedRow.isClearable() && touchedRow != userLockedChild) {
                        touchMode = TOUCH_SWIPE;
                    } else if (Math.abs(dy) > touchSlop) {
                        touchMode = TOUCH_SCROLL;
                    }
                    if (touchMode != TOUCH_NONE && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (touchMode == TOUCH_SWIPE) {
                    touchedRow.setTranslationX(dx);
                    touchedRow.setAlpha(Math.max(0f, 1f - Math.abs(dx) / getWidth()));
                } else if (touchMode == TOUCH_SCROLL) {
                    setOwnScrollY(startScrollY - (int) dy);
                    updateChildPositions();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                if (touchMode == TOUCH_SWIPE) {
                    boolean fling = Math.abs(velocity) > flingHelper.getMinVelocity() && velocity * dx > 0;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && (Math.abs(dx) > getWidth() / 3f || fling)) {
                        dismissRow(touchedRow, velocity);
                    } else {
                        touchedRow.animate().translationX(0).alpha(1f).setDuration(150).start();
                    }
                } else if (touchMode == TOUCH_SCROLL) {
                    EventReporter.reportSlideNotification(getContext(), ownScrollY - startScrollY);
                }
                touchMode = TOUCH_NONE;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }
}
