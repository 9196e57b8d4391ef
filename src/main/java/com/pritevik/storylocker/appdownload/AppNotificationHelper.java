/*
 * Builds and updates the status-bar notification for an app download, with a circular progress
 * ring drawn over an icon. showNotification fills custom RemoteViews, attaches click and delete
 * broadcasts keyed by notificationId, posts the notification and returns it. The caller passes
 * that object back to updateNotification as the state changes, which rewrites its flags and views
 * and posts it again under the same id. Layouts, view ids, strings, drawables and colors are
 * looked up by name at run time, and cancelNotification removes the notification by id.
 */
package com.pritevik.storylocker.appdownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RemoteViews;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.R;

public class AppNotificationHelper {
    
    /**
     * Channel id for every notification this class posts; the constructor creates the channel
     * once, at low importance.
     */
    private static final String CHANNEL = "app_download";
    private static AppNotificationHelper sInstance = null;
    private NotificationManager mNotificationManager = null;
    private Context mContext = null;

    private AppNotificationHelper(Context ctx) {
        mContext = ctx;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show a notification only on a channel.
        mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                mContext.getString(R.string.app_download_channel), NotificationManager.IMPORTANCE_LOW));
    }

    /**
     * The first caller's context is kept for the life of the process; later arguments are ignored.
     */
    public static synchronized AppNotificationHelper getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new AppNotificationHelper(ctx);
        }
        return sInstance;
    }

    /**
     * state selects the status text and icon (see updateRemoteViewByState), progress counts out of
     * 100 for the ring, and notificationId identifies the posted notification and keeps its
     * PendingIntents apart from other downloads'.
     */
    Notification showNotification(String imgUrl, int state, String title, Bitmap bitmap,
            int progress, int notificationId) {

        // Built empty, then filled through the public fields icon, when, flags and contentView.
        Notification notification = new Notification.Builder(mContext, CHANNEL).build();
        notification.icon = mContext.getResources().getIdentifier("icon", "drawable", mContext.getPackageName());
        notification.when = System.currentTimeMillis();
        // The assignment replaces all flags, so the notification starts non-clearable until
        // updateNotification changes it.
        notification.flags = Notification.FLAG_NO_CLEAR;

        int layoutId = mContext.getResources().getIdentifier("storyjar_wallpaper_update_notification", "layout", mContext.getPackageName());
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), layoutId);

        Intent clickIntent = new Intent("com.gionee.notifications.intent.action.AppDownLoadClick");
        clickIntent.putExtra("notification_url", imgUrl);
        // Using notificationId as the request code keeps each download's PendingIntent separate;
        // extras do not make PendingIntents distinct, so with FLAG_UPDATE_CURRENT a shared code
        // would let the latest URL overwrite an earlier one.
        PendingIntent activity = PendingIntent.getBroadcast(mContext, notificationId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The whole layout is the click target; the download view is hidden and the cancel view
        // shows the progress ring.
        int id1 = mContext.getResources().getIdentifier("update_notification_layout", "id", mContext.getPackageName());

        contentView.setOnClickPendingIntent(id1, activity);
        id1 = mContext.getResources().getIdentifier("wallpaper_update_notification_imge", "id", mContext.getPackageName());
        contentView.setImageViewBitmap(id1, bitmap);
        id1 = mContext.getResources().getIdentifier("wallpaper_update_notification_download", "id", mContext.getPackageName());
        contentView.setViewVisibility(id1, View.GONE);
        id1 = mContext.getResources().getIdentifier("wallpaper_update_notification_title", "id", mContext.getPackageName());
        contentView.setTextViewText(id1, title);
        id1 = mContext.getResources().getIdentifier("wallpaper_update_notification_cancel", "id", mContext.getPackageName());
        // The ring covers progress out of 100 of a full turn; for example, 40 gives a 144-degree
        // arc.
        Bitmap cancelBitmap = createProgressBitmap(mContext, progress, 100);
        contentView.setImageViewBitmap(id1, cancelBitmap);

        // Progress 0 goes to the state update, so in state 2 the ring above is redrawn empty,
        // states 1 and 3 replace it with an icon, and 4, 6 and 7 hide it; the ring is kept only
        // for other states.
        notification.contentView = updateRemoteViewByState(state, contentView, 0);

        Intent deleteIntent = new Intent("com.gionee.notifications.intent.action.AppDownLoadDelete");
        deleteIntent.putExtra("notification_url", imgUrl);

        // Sharing the request code with the click intent does not merge the two, because their
        // actions differ.
        notification.deleteIntent = PendingIntent.getBroadcast(mContext, notificationId,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 

        // Posting again under the same id replaces the earlier notification instead of adding one.
        mNotificationManager.notify(notificationId, notification);

        return notification;
    }

    /**
     * Reuses the RemoteViews stored by showNotification, so the title and image set there remain;
     * only the flags and the state-dependent views change.
     */
    void updateNotification(Notification notification, int notificationId, int state,
            int progress) {

        RemoteViews contentView = notification.contentView;

        // state 2: downloading, the notification must not be cleared
        if (state == 2) {
            notification.flags = Notification.FLAG_NO_CLEAR;
        } else {
            // Any other state makes the notification dismiss when tapped; because the flags are
            // replaced, FLAG_NO_CLEAR is dropped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        notification.contentView = updateRemoteViewByState(state, contentView, progress);
        mNotificationManager.notify(notificationId, notification);

    }

    void cancelNotification(int notificationId) {
        mNotificationManager.cancel(notificationId);
    }

    /**
     * Per state: 1 shows the waiting text and download icon, 2 the downloading text and a ring for
     * progress, 3 the pause text and download icon, 4 the finished text, 6 the failure text, 7 the
     * installed text; 4, 6 and 7 hide the cancel view, and any other value leaves the views
     * unchanged.
     */
    private RemoteViews updateRemoteViewByState(int state, RemoteViews contentView, int progress) {
        DebugLogUtil.d("AppNotificationHelper", "updateRemoteViewByState  state: " + state + " progress: " + progress);
        int textResId = 0;
        int cancelId = mContext.getResources().getIdentifier("wallpaper_update_notification_cancel", "id", mContext.getPackageName());
        int cntId = mContext.getResources().getIdentifier("wallpaper_update_notification_cnt", "id", mContext.getPackageName());
        switch (state) {
            case 1:
                textResId = mContext.getResources().getIdentifier("app_download_waiting", "string", mContext.getPackageName());
                contentView.setTextViewText(cntId, mContext.getText(textResId));
                int iconId = mContext.getResources().getIdentifier("update_notification_download", "drawable", mContext.getPackageName());
                contentView.setImageViewResource(cancelId, iconId);
                contentView.setViewVisibility(cancelId, View.VISIBLE);
                break;
            case 2:
                textResId = mContext.getResources().getIdentifier("app_downloading", "string", mContext.getPackageName());
                contentView.setTextViewText(cntId, mContext.getText(textResId));
                Bitmap cancelBitmap = createProgressBitmap(mContext, progress, 100);
                contentView.setImageViewBitmap(cancelId, cancelBitmap);
                contentView.setViewVisibility(cancelId, View.VISIBLE);
                break;
            case 6:
                textResId = mContext.getResources().getIdentifier("app_download_fail", "string", mContext.getPackageName());
                contentView.setTextViewText(cntId, mContext.getText(textResId));
                contentView.setViewVisibility(cancelId, View.GONE);
                break;
            case 3:
                textResId = mContext.getResources().getIdentifier("app_download_pause", "string", mContext.getPackageName());
                contentView.setTextViewText(cntId, mContext.getText(textResId));
                // State 3 sets the icon but not the visibility, so the cancel view keeps whatever
                // visibility the previous state left.
                int pauseId = mContext.getResources().getIdentifier("update_notification_download", "drawable", mContext.getPackageName());
                contentView.setImageViewResource(cancelId, pauseId);
                break;
            case 4:
                DebugLogUtil.d("AppNotificationHelper", "updateRemoteViewByState  finish");
                textResId = mContext.getResources().getIdentifier("app_download_finish", "string", mContext.getPackageName());
                contentView.setTextViewText(cntId, mContext.getText(textResId));
                contentView.setViewVisibility(cancelId, View.GONE);
                break;
            case 7:
                textResId = mContext.getResources().getIdentifier("app_installed", "string", mContext.getPackageName());
                contentView.setTextViewText(cntId, mContext.getText(textResId));
                contentView.setViewVisibility(cancelId, View.GONE);
                break;
        }

        return contentView;

    }
    
	/**
	 * Draws on a copy of the pause icon: a thin background circle, then an arc of progress/max of
	 * a full turn starting at the top and running clockwise.
	 */
	private static Bitmap createProgressBitmap(Context context, int progress, int max) {
		int iconId = context.getResources().getIdentifier("update_notification_pause", "drawable", context.getPackageName());
        Bitmap iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(iconId)).getBitmap();

        // Canvas needs a mutable bitmap, and a drawable's bitmap can be shared, so a mutable copy
        // is drawn on and the drawable is left as it was.
        iconBitmap = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(iconBitmap);
        Paint paint = new Paint();
        int iconW = iconBitmap.getWidth();
        float width = 4;
        // Inset by half the stroke so the stroke stays inside the icon; the width is used for both
        // axes. Example: a 48-pixel icon gives centre (24, 24) and radius 24 - 2 = 22.
        int radius = (int) (iconW / 2 - width/2);
        int circleColorId = context.getResources().getIdentifier("notification_progress_bg", "color", context.getPackageName());
        paint.setColor(context.getResources().getColor(circleColorId));
        paint.setStyle(Paint.Style.STROKE);
        // The background ring is 2.5 pixels wide, 1.5 thinner than the 4-pixel progress arc.
        paint.setStrokeWidth(width - 1.5f);
        paint.setAntiAlias(true);
        canvas.drawCircle(iconW / 2, iconW / 2, radius, paint);

        paint.setStrokeWidth(width);
        int progressColorId = context.getResources().getIdentifier("notification_progress", "color", context.getPackageName());
        paint.setColor(context.getResources().getColor(progressColorId));

        RectF oval = new RectF(iconW / 2 - radius, iconW / 2 - radius, iconW / 2 + radius, iconW / 2
                + radius);
        paint.setStyle(Paint.Style.STROKE);
        // A zero max draws a zero-length arc instead of computing a sweep from a zero divisor.
        if (max != 0) {
            // Start angle -90 is twelve o'clock; for example, progress 25 of 100 sweeps 90
            // degrees, to three o'clock.
            canvas.drawArc(oval, -90, ((float) progress / (float) max) * 360, false, paint);
        } else {
            canvas.drawArc(oval, -90, 0, false, paint);
        }

        return iconBitmap;
    }

}
