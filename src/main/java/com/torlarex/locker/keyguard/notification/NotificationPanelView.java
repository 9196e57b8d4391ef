package com.torlarex.locker.keyguard.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.notification.obtain.NotificationRepository;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.keyguard.view.panel.PanelView;
import com.torlarex.locker.notification.NotificationItem;
import com.torlarex.locker.util.KeyguardUtils;

/**
 * The pull-down panel of the lock screen: quick toggles, the notification rows, clear-all, the
 * prompt to grant notification access, and at its bottom edge the status bar that pulls it. While
 * closed only the status bar shows.
 */
public class NotificationPanelView extends PanelView {

    NotificationStackScrollLayout notificationStack;
    private View accessPrompt;
    private View statusBar;

    public NotificationPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        notificationStack = (NotificationStackScrollLayout) findViewById(R.id.notification_stack);
        notificationStack.clearAllView = findViewById(R.id.notification_clear_all);
        notificationStack.clearAllView.setOnClickListener(new ClearNotificationClickListener(notificationStack));
        accessPrompt = findViewById(R.id.notification_access_prompt);
        accessPrompt.setOnClickListener(new NotificationPanelClickListener(this));
        statusBar = findViewById(R.id.keyguard_status_bar);
        setOnClickListener(new PanelClickListener(this));
    }

    /** The panel opens by the height above its status bar. */
    @Override
    public int getMaxPanelHeight() {
        return super.getMaxPanelHeight() - statusBar.getHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationRepository.getInstance(getContext()).setCallback(new NotificationPanelListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationRepository.getInstance(getContext()).setCallback(null);
    }

    /** Rebuilds the rows from the repository, newest on top. */
    public void refreshNotifications() {
        accessPrompt.setVisibility(KeyguardUtils.isNotificationListenerEnabled(getContext()) ? View.GONE : View.VISIBLE);
        notificationStack.removeAllViews();
        for (NotificationItem item : NotificationRepository.getInstance(getContext()).getNotifications()) {
            notificationStack.addView(ExpandableNotificationRow.create(notificationStack, item), 0);
        }
    }

    public void addNotification(NotificationItem notification) {
        notificationStack.addView(ExpandableNotificationRow.create(notificationStack, notification), 0);
    }

    /** Opens the system's notification-access screen once the panel has closed. */
    public void openSystemAccess() {
        KeyguardUtils.openNotificationAccessSettings(getContext(), true);
        PanelManager.hidePanel(new GuideHideTask(this));
    }
}
