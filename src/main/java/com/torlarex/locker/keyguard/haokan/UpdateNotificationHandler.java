/*
 * Updates the wallpaper update notification on this handler's looper according to a message code.
 * Code 1 redraws progress, 2 shows the paused state and pauses the downloader, 3 records success
 * and cancels the notification, 4 shows failure, and 5 clears ignore counts and resets state. The
 * visual cases rewrite the loader's shared RemoteViews, attach them as the content view and post
 * again under the loader's notification id. Any other code is ignored.
 */
package com.torlarex.locker.keyguard.haokan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;

class UpdateNotificationHandler extends Handler {
    /**
     * The loader owns the notification, its RemoteViews, its id, the progress bitmap size and the
     * Context. This handler changes them in place, so they must be set before any message arrives.
     */
    final HaokanLoader downloader;

    UpdateNotificationHandler(HaokanLoader loader, Looper looper) {
        super(looper);
        this.downloader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppDebugLogger.debug(HaokanLoader.TAG, "handleMessage  UPDATING isUpdating: " + this.downloader.isUpdating());
                // Progress is drawn only while the loader reports that it is updating. A late
                // message that arrives after the download stopped does nothing.
                if (this.downloader.isUpdating()) {
                    // A new progress bitmap is built for each message, at the width and height
                    // stored on the loader.
                    Bitmap bitmap = this.downloader.createDownloadBitmap(this.downloader.bitmapWidth, this.downloader.bitmapHeight);
                    this.downloader.notificationView.setTextViewText(R.id.wallpaper_update_notification_title, this.downloader.mContext.getText(R.string.wallpaper_update_notification_title));
                    this.downloader.notificationView.setTextViewText(R.id.wallpaper_update_notification_cnt, this.downloader.mContext.getText(R.string.wallpaper_update_notification_content_update));
                    this.downloader.notificationView.setImageViewBitmap(R.id.wallpaper_update_notification_download, bitmap);
                    // 0 is View.VISIBLE, so the download image is shown.
                    this.downloader.notificationView.setViewVisibility(R.id.wallpaper_update_notification_download, 0);
                    this.downloader.notificationView.setOnClickPendingIntent(R.id.update_notification_layout, null);
                    this.downloader.mNotification.contentView = this.downloader.notificationView;
                    // Clearing the expanded view leaves only the compact content view for this
                    // state.
                    this.downloader.mNotification.bigContentView = null;
                    // Posting under the same id replaces the existing notification instead of
                    // adding a second one.
                    this.downloader.mNotificationManager.notify(this.downloader.notificationId, this.downloader.mNotification);
                    return;
                }
                return;
            case 2:
                this.downloader.notificationView.setTextViewText(R.id.wallpaper_update_notification_title, this.downloader.mContext.getText(R.string.wallpaper_update_notification_title));
                this.downloader.notificationView.setTextViewText(R.id.wallpaper_update_notification_cnt, this.downloader.mContext.getText(R.string.wallpaper_update_notification_content_pause));
                // A fixed download icon takes the place of the progress bitmap while paused.
                this.downloader.notificationView.setImageViewResource(R.id.wallpaper_update_notification_download, R.drawable.update_notification_download);
                this.downloader.notificationView.setViewVisibility(R.id.wallpaper_update_notification_download, 0);
                this.downloader.notificationView.setOnClickPendingIntent(R.id.update_notification_layout, null);
                this.downloader.mNotification.contentView = this.downloader.notificationView;
                this.downloader.mNotification.bigContentView = null;
                this.downloader.mNotificationManager.notify(this.downloader.notificationId, this.downloader.mNotification);
                // Pausing goes through the downloader singleton, and only after the paused
                // notification has been posted.
                HaokanWallpaperDownloader.getInstance(this.downloader.mContext).pauseDownload();
                AppDebugLogger.debug(HaokanLoader.TAG, "handleMessage  PAUSE");
                return;
            case 3:
                // Success is recorded as state 3 before the notification is removed.
                this.downloader.setState(3);
                this.downloader.cancelNotification(this.downloader.notificationId);
                AppDebugLogger.debug(HaokanLoader.TAG, "notification  SUCCESS");
                // The alarm receiver resets this flag to false when a new download alarm fires.
                KeyguardPreferences.setWallpaperUpdateNotificationShowed(this.downloader.mContext, true);
                KeyguardPreferences.isWallpaperUpdateNotificationShowed(this.downloader.mContext);
                return;
            case 4:
                this.downloader.notificationView.setTextViewText(R.id.wallpaper_update_notification_title, this.downloader.mContext.getText(R.string.wallpaper_update_notification_title));
                this.downloader.notificationView.setTextViewText(R.id.wallpaper_update_notification_cnt, this.downloader.mContext.getText(R.string.wallpaper_update_notification_content_fail));
                this.downloader.notificationView.setImageViewResource(R.id.wallpaper_update_notification_download, R.drawable.update_notification_download);
                this.downloader.notificationView.setViewVisibility(R.id.wallpaper_update_notification_download, 0);
                this.downloader.notificationView.setOnClickPendingIntent(R.id.update_notification_layout, null);
                this.downloader.mNotification.contentView = this.downloader.notificationView;
                this.downloader.mNotificationManager.notify(this.downloader.notificationId, this.downloader.mNotification);
                // Failure is recorded as state 4 only after the failure notification is posted.
                this.downloader.setState(4);
                return;
            case 5:
                // Ignore counts are cleared before the loader's state is reset.
                KeyguardPreferences.clearDetentionWallpaperIgnoreTimes(this.downloader.mContext);
                this.downloader.resetState();
                return;
            default:
                return;
        }
    }
}
