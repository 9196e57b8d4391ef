package com.torlarex.locker.keyguard.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The text of a notification row: a one-line normal content and a longer expanded content, one
 * of them visible.
 */
public class NotificationContentView extends FrameLayout {

    View normalContent;
    View expandedContent;
    private boolean expanded = false;

    public NotificationContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        normalContent = getChildAt(0);
        expandedContent = getChildAt(1);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the expanded content (true) or the normal one; the switch runs on the next frame. */
    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        setLayerType(LAYER_TYPE_HARDWARE, null);
        post(new ContentViewSwitchRunnable(this, !expand));
    }

    int getNormalHeight() {
        return normalContent.getMeasuredHeight();
    }

    int getExpandedHeight() {
        return expandedContent.getMeasuredHeight();
    }
}
