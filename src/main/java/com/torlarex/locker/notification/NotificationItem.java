/*
 * Holds one notification's data as plain fields set one by one, with no checks. Every field starts
 * at Java's default, so an item that is not fully set returns null, 0 or false.
 */
package com.torlarex.locker.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlarex.locker.util.TimeFormatter;

public class NotificationItem {
    private String key;
    private int priority;
    private String title;
    private String content;
    /**
     * The raw time has no getter; it leaves the object only as text through formatWhen.
     */
    private long when;
    private Drawable icon;
    private PendingIntent pendingIntent;
    private String groupKey;
    /**
     * clearable and ongoing are independent flags; nothing here stops both from being true.
     */
    private boolean clearable;
    private boolean ongoing;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    /**
     * Formats on each call with the given context through TimeFormatter, so an item whose when was
     * never set formats the time value 0.
     */
    public String formatWhen(Context context) {
        return TimeFormatter.formatTime(context, when);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public boolean isClearable() {
        return clearable;
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }
}
