package com.torlarex.locker.keyguard.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.notification.NotificationItem;

/**
 * One notification in the panel: icon, title, time and text. A pinch stretches it between its
 * normal and expanded height; a tap sends the notification's intent after the panel closes.
 */
public class ExpandableNotificationRow extends LinearLayout implements HasContentView {

    /** Hears the taps on a row before its intent is sent. */
    public interface ExpandListener {
        void onNotificationClick(ExpandableNotificationRow row);
    }

    ExpandListener expandListener;
    private NotificationItem notification;
    private NotificationContentView contentView;
    /** The height set by a pinch, or -1 for the height of the shown content. */
    private int actualHeight = -1;
    private int minHeight;
    private int maxHeight;

    public ExpandableNotificationRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static ExpandableNotificationRow create(ViewGroup parent, NotificationItem item) {
        ExpandableNotificationRow row = (ExpandableNotificationRow) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row, parent, false);
        row.bind(item);
        return row;
    }

    void bind(NotificationItem item) {
        notification = item;
        contentView = (NotificationContentView) findViewById(R.id.notification_content);
        ((ImageView) findViewById(R.id.notification_icon)).setImageDrawable(item.getIcon());
        ((TextView) findViewById(R.id.notification_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.notification_time)).setText(item.formatWhen(getContext()));
        ((TextView) contentView.normalContent).setText(item.getContent());
        ((TextView) contentView.expandedContent).setText(item.getContent());
        setOnClickListener(new NotificationClickListener(this, item));
    }

    public NotificationItem getNotification() {
        return notification;
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int chrome = getMeasuredHeight() - contentView.getMeasuredHeight();
        minHeight = chrome + contentView.getNormalHeight();
        maxHeight = Math.max(minHeight, chrome + contentView.getExpandedHeight());
        if (actualHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(), actualHeight);
        } else {
            setMeasuredDimension(getMeasuredWidth(), contentView.isExpanded() ? maxHeight : minHeight);
        }
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getActualHeight() {
        return actualHeight >= 0 ? actualHeight : getMeasuredHeight();
    }

    /** Animated by ExpandHelper ("actualHeight"); past the middle the expanded content shows. */
    public void setActualHeight(int height) {
        actualHeight = height;
        contentView.setExpanded(height > (minHeight + maxHeight) / 2);
        requestLayout();
    }

    public boolean isClearable() {
        return notification != null && notification.isClearable();
    }
}
