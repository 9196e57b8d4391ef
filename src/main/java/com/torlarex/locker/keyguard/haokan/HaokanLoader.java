package com.torlarex.locker.keyguard.haokan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper-update notification and the update the user starts from it. States: 0 idle,
 * 1 updating, 2 paused, 3 done, 4 failed, 5 offered (the retention notification is up). The
 * downloader reports progress through {@link #handler}; the buttons come back through
 * ClickEventReceiver with "button_id" 100 (update) or 101 (later / no).
 */
public class HaokanLoader {
    public static final String TAG = "HaokanLoader";
    static final String ACTION_UPDATE = "com.gionee.notifications.intent.action.ButtonClick";
    static final String ACTION_DETENTION = "com.gionee.notifications.intent.action.detention.ButtonClick";
    private static final String CHANNEL = "wallpaper_update";
    private static final int STATE_OFFERED = 5;
    private static HaokanLoader instance;

    public interface HaokanCallback {
        void onDataUpdated();
    }

    final Context mContext;
    final UpdateNotificationHandler handler;
    final NotificationManager mNotificationManager;
    final int notificationId = 1001;
    final int bitmapWidth;
    final int bitmapHeight;
    RemoteViews notificationView;
    Notification mNotification;
    int progress;
    int total;
    int mState;
    String mUpdateExtra;
    private final List<HaokanCallback> callbacks = new ArrayList<HaokanCallback>();
    private CustomDialog dialog;

    private HaokanLoader(Context context) {
        mContext = context.getApplicationContext();
        handler = new UpdateNotificationHandler(this, Looper.getMainLooper());
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                mContext.getString(R.string.wallpaper_update_notification_title), NotificationManager.IMPORTANCE_LOW));
        bitmapWidth = bitmapHeight = mContext.getResources().getDimensionPixelSize(R.dimen.update_notification_icon_size);
        notificationView = new RemoteViews(mContext.getPackageName(), R.layout.update_notification);
        mNotification = new Notification.Builder(mContext, CHANNEL)
                .setSmallIcon(R.drawable.update_notification_download)
                .setCustomContentView(notificationView).build();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        filter.addAction(ACTION_DETENTION);
        mContext.registerReceiver(new ClickEventReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized HaokanLoader getInstance(Context context) {
        if (instance == null) {
            instance = new HaokanLoader(context);
        }
        return instance;
    }

    public boolean isUpdating() {
        return mState == 1;
    }

    public void setState(int state) {
        mState = state;
    }

    public void resetState() {
        mState = 0;
        progress = 0;
        total = 0;
        mUpdateExtra = null;
        cancelNotification(notificationId);
    }

    public void cancelNotification(int id) {
        mNotificationManager.cancel(id);
    }

    /**
     * Offers the update when wallpapers stopped updating: "update" (100) or "no" (101); once per
     * download round.
     */
    public void showDetentionNotification(Context context) {
        if (isUpdating() || KeyguardPreferences.isWallpaperUpdateNotificationShowed(mContext)) {
            return;
        }
        KeyguardPreferences.setWallpaperUpdateNotificationShowed(mContext, true);
        setState(STATE_OFFERED);
        notificationView.setTextViewText(R.id.wallpaper_update_notification_title,
                mContext.getText(R.string.wallpaper_update_notification_title));
        notificationView.setTextViewText(R.id.wallpaper_update_notification_cnt,
                mContext.getText(R.string.wallpaper_update_notification_content_offer));
        notificationView.setImageViewResource(R.id.wallpaper_update_notification_download, R.drawable.update_notification_download);
        notificationView.setOnClickPendingIntent(R.id.wallpaper_update_notification_download, buttonIntent(ACTION_DETENTION, 100));
        mNotification.contentView = notificationView;
        mNotification.deleteIntent = buttonIntent(ACTION_DETENTION, 101);
        mNotificationManager.notify(notificationId, mNotification);
    }

    /**
     * The user asked for the update. With wallpaper updates switched off, a dialog asks first
     * whether to switch them on again.
     */
    public void startUpdate() {
        cancelNotification(notificationId);
        if (KeyguardPreferences.isWallpaperUpdateSwitch(mContext)) {
            beginUpdate();
            return;
        }
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(mContext, 0);
        builder.setTitleRes(R.string.wallpaper_update_dialog_title)
                .setMessageRes(R.string.wallpaper_update_dialog_message)
                .setCheckBoxTextRes(R.string.wallpaper_update_dialog_check)
                .setChecked(true)
                .setPositiveButton(R.string.wallpaper_update_dialog_ok,
                        new CheckedConfirmListener(this, builder, KeyguardPreferences.isKeyguardSwitchOn(mContext)))
                .setNegativeButton(R.string.wallpaper_update_dialog_cancel, new NegativeClickListener(this));
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = builder.create();
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        dialog.getWindow().setAttributes(attrs);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** The dialog's OK: a ticked box switches wallpaper updates on again, then the update runs. */
    public void applyDialogChoice(CustomDialog.CustomDialogBuilder builder) {
        if (builder.isChecked()) {
            KeyguardPreferences.setWallpaperUpdateSwitch(mContext, true);
        }
        beginUpdate();
        refresh();
    }

    /** "Later" on the update notification: the download pauses until the user resumes it. */
    public void deferUpdate(String extra) {
        mUpdateExtra = extra;
        setState(2);
        handler.sendEmptyMessage(2);
    }

    /** The user declined: the offer goes away and counts as ignored once more. */
    public void cancelUpdate() {
        KeyguardPreferences.setDetentionWallpaperIgnoreTimes(mContext,
                KeyguardPreferences.getDetentionWallpaperIgnoreTimes(mContext) + 1);
        resetState();
    }

    /** Tells the listeners that the update settings changed; a finished round is cleared. */
    public void refresh() {
        if (mState == 3 || mState == 4) {
            resetState();
        }
        for (HaokanCallback callback : new ArrayList<HaokanCallback>(callbacks)) {
            callback.onDataUpdated();
        }
    }

    /** Redraws a running update's progress when the screen comes on. */
    public void onScreenTurnedOn() {
        if (isUpdating() && total > 0) {
            handler.sendEmptyMessage(1);
        }
    }

    public void addCallback(HaokanCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void release() {
        callbacks.clear();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** A ring that fills with progress / total. */
    Bitmap createDownloadBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 8f);
        RectF ring = new RectF(width / 8f, height / 8f, width * 7 / 8f, height * 7 / 8f);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        canvas.drawArc(ring, -90, total > 0 ? 360f * Math.min(progress, total) / total : 0, false, paint);
        return bitmap;
    }

    /** The progress notification's icon resumes or retries (100); swiping it away pauses (101). */
    private void beginUpdate() {
        setState(1);
        progress = 0;
        notificationView.setOnClickPendingIntent(R.id.wallpaper_update_notification_download, buttonIntent(ACTION_UPDATE, 100));
        mNotification.deleteIntent = buttonIntent(ACTION_UPDATE, 101);
        HaokanWallpaperDownloader.getInstance(mContext).startDownload();
    }

    private PendingIntent buttonIntent(String action, int buttonId) {
        Intent intent = new Intent(action).setPackage(mContext.getPackageName()).putExtra("button_id", buttonId);
        return PendingIntent.getBroadcast(mContext, buttonId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
