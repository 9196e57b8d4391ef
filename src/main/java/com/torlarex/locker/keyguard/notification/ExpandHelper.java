package com.torlarex.locker.keyguard.notification;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch on a row of the stack: the row's height follows the spread of the fingers between its
 * normal and expanded height, and on release it settles on the nearer one.
 */
public class ExpandHelper {

    static final int STATE_NONE = 0;
    static final int STATE_STRETCH = 4;

    View targetView;
    boolean scalingEnabled = true;
    NotificationStackScrollLayout stackLayout;
    ObjectAnimator heightAnimator;
    private final ScaleGestureDetector detector;
    private int expandState = STATE_NONE;
    private float initialSpan;
    private int initialHeight;

    ExpandHelper(Context context, NotificationStackScrollLayout stackLayout) {
        this.stackLayout = stackLayout;
        detector = new ScaleGestureDetector(context, new ExpandScaleListener(this));
    }

    /** Starts (STATE_STRETCH) a stretch of the given row; other views are not stretched. */
    void setExpandState(View view, int state) {
        if (!(view instanceof ExpandableNotificationRow) || !scalingEnabled) {
            return;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        expandState = state;
        initialSpan = detector.getCurrentSpan();
        initialHeight = ((ExpandableNotificationRow) view).getActualHeight();
        stackLayout.setUserLockedChild(view, true);
    }

    boolean isExpanding() {
        return expandState != STATE_NONE;
    }

    /** Returns true while a stretch owns the gesture. */
    boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            targetView = stackLayout.findRowAt(event.getY());
        }
        detector.onTouchEvent(event);
        if (expandState == STATE_NONE) {
            return false;
        }
        ExpandableNotificationRow row = (ExpandableNotificationRow) targetView;
        if (detector.isInProgress()) {
            int height = (int) (initialHeight + detector.getCurrentSpan() - initialSpan);
            row.setActualHeight(Math.max(row.getMinHeight(), Math.min(row.getMaxHeight(), height)));
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP) {
            finishExpanding(row);
        }
        return true;
    }

    private void finishExpanding(ExpandableNotificationRow row) {
        expandState = STATE_NONE;
        int current = row.getActualHeight();
        int target = current > (row.getMinHeight() + row.getMaxHeight()) / 2 ? row.getMaxHeight() : row.getMinHeight();
        heightAnimator = ObjectAnimator.ofInt(row, "actualHeight", current, target);
        heightAnimator.setDuration(200);
        heightAnimator.addListener(new UserLockAnimatorListener(this, row));
        heightAnimator.start();
    }
}
