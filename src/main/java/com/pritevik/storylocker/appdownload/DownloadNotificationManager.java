/*
 * Shows and updates one status-bar notification per downloading app, keyed by download URL, by
 * listening to download events from AppDownloadMediator. A download callback either updates an
 * existing entry or, for a URL not yet shown, starts a thread for that app; addNotification
 * creates the entry, and later updates look it up by URL. The pause, resume, install and open
 * methods take an entry, change its notification and then tell the mediator. States travel as
 * plain ints shared with AppNotificationHelper and the mediator.
 */
package com.pritevik.storylocker.appdownload;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用下载的通知管理
 */
public class DownloadNotificationManager implements AppDownloadCallback {
    private final String LOG_TAG = "DownLoadAppNotificationManager";
    /**
     * Created lazily by getInstance, it keeps the first Context it was given for its whole life.
     */
    private static DownloadNotificationManager instance;

    private AppNotificationHelper notificationHelper;
    /**
     * Holds one entry per download URL; putting the same URL again replaces the older entry.
     */
    Map<String, NotificationEntry> notifications = new HashMap<String, NotificationEntry>();
    /**
     * Holds the last notification id handed out; addNotification increments it before use, so each
     * new notification gets an id one above the previous one.
     */
    private int notifyId = 4454831;

    Context mContext;
    BroadcastReceiver actionReceiver = new DownloadNotificationReceiver(this);
    /**
     * Built on the main looper, so anything posted to it runs on the main thread.
     */
    public Handler mHandler;

    /**
     * The NotificationEntry class
     */
    static class NotificationEntry {
        private int mStatus;
        private int notifyId;
        private DetailOpenApp app;
        private Notification mNotification;
        
        public NotificationEntry(int notiId, int status, DetailOpenApp appBase, Notification notify) {
            mStatus = status;
            notifyId = notiId;
            app = appBase;
            mNotification = notify;
        }
        
        public int getState() {
            return mStatus;
        }

        public void setState(int status) {
            mStatus = status;
        }
        
        public int getNotifyId() {
            return notifyId;
        }
        
        public DetailOpenApp getApp() {
            return app;
        }
        
        public Notification getNotification() {
            return mNotification;
        }
    }
    
    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * managers, each registering a listener and a receiver.
     */
    public synchronized static DownloadNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotificationManager(context);
        }
        return instance;
    }

    private DownloadNotificationManager(Context context) {
        mHandler = new DownloadHandler(this, Looper.getMainLooper());
        mContext = context;
        notificationHelper = AppNotificationHelper.getInstance(mContext);
        AppDownloadMediator.getInstance(mContext).addListener(this);
        registerActionReceiver();
    }

    /**
     * notification的控制广播
     */
    public void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gionee.notifications.intent.action.AppDownLoadClick");
        filter.addAction("com.gionee.notifications.intent.action.AppDownLoadDelete");
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching the click and
        // delete actions.
        mContext.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    
    /**
     * 添加notification
     * @param state 下载状态
     */
    void addNotification(DetailOpenApp detail, Bitmap icon, int state) {

        String url = detail.getUrl();
        String appName = detail.getAppName();

        notifyId += 1;

        // Progress starts at 0; the returned Notification is kept in the entry so that later
        // updates pass the same object back to the helper.
        Notification notification = notificationHelper.showNotification(url, state, 
                appName, icon, 0, notifyId);

        NotificationEntry entry = new NotificationEntry(notifyId, state, detail, notification);
        notifications.put(url, entry);
        
        DebugLogUtil.d(LOG_TAG, "addNotification  notifyId: " + notifyId + " size: " + notifications.size());
    }

    /**
     * 更新状态
     */
    void updateState(
            DetailOpenApp detail, int state) {
        // Always sends progress 0, so it suits state changes that carry no percentage.
        updateNotification(detail, state, 0);
    }

    /**
     * 更新notification
     */
    private void updateNotification(DetailOpenApp detail,
            int state, int progress) {
        String url = detail.getUrl();
        // Expects an entry for this URL: the listener callbacks check containsKey before calling,
        // and the other callers pass an entry they already hold.
        NotificationEntry entry = notifications.get(url);
        int notifyId = entry.getNotifyId();
        
        entry.setState(state);
        DebugLogUtil.d(LOG_TAG, "updateNotificaton state: "
                + state);
        
        notificationHelper.updateNotification(entry.getNotification(), notifyId, state, progress);
    }
    
    /**
     * 暂停
     */
    void pauseNotification(NotificationEntry se) {
        // The state is set on the entry before updateState, which looks the entry up again by URL
        // and sets the same value; the notification changes first, and only then is the mediator
        // asked to pause.
        se.setState(3);
        updateState(se.getApp(), se.getState());
        AppDownloadMediator.getInstance(mContext).pauseDownload(se.getApp().getUrl());
    }

    /**
     * 恢复
     */
    void resumeNotification(NotificationEntry se) {
        se.setState(1);
        updateState(se.getApp(), se.getState());
        AppDownloadMediator.getInstance(mContext).resumeDownload(se.getApp().getUrl());
    }
    
    /**
     * 重新下载失败的应用
     */
    void resumeNotificationFromCancel(NotificationEntry se) {
        // Same steps as resumeNotification: state 1, then a resume request to the mediator.
        se.setState(1);
        updateState(se.getApp(), se.getState());
        AppDownloadMediator.getInstance(mContext).resumeDownload(se.getApp().getUrl());
    }

    /**
     * 安装下载完成的应用
     */
    void installDownloadedApp(NotificationEntry se) {
        String url = se.getApp().getUrl();
        // The APK path is the download cache directory joined with the URL passed through
        // sanitizeFileName, so it depends only on the URL.
        String filePath = StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(url);
        DeviceUtils.installApk(mContext, filePath);
        // 折叠状态栏，收起通知栏
        DeviceUtils.collapseStatusBar(mContext);
        // After the installer is launched, the keyguard is dismissed and the mediator is given
        // state 1 for this app; the notification entry stays in place.
        AppDownloadMediator.getInstance(mContext).dismissKeyguard();
        AppDownloadMediator.getInstance(mContext)
                .setDownloadState(1, se.getApp());
    }

    /**
     * 打开应用并清除通知栏的notification
     */
    public void removeNotification(NotificationEntry se) {
        DetailOpenApp appBase = se.getApp();
        DeviceUtils.launchApp(mContext, appBase);
        notificationHelper.cancelNotification(se.getNotifyId()); 
        // Removing the map entry means later events for this URL update nothing until a new
        // notification is added.
        notifications.remove(se.getApp().getUrl());
        // 折叠状态栏，收起通知栏
        DeviceUtils.collapseStatusBar(mContext);
        AppDownloadMediator.getInstance(mContext).dismissKeyguard();
        AppDownloadMediator.getInstance(mContext)
                .setDownloadState(2, appBase);
    }

    /**
     * 显示等待状态的通知
     */
    @Override
    public void onWaiting(DetailOpenApp appBase) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        if (isExist) {
            updateState(appBase, 1); 
            return;
        }
        // With no notification yet for this URL, a thread is started for the app instead of an
        // update, and nothing is shown here.
        new AppIconLoadThread(this, appBase).start();
    }
    
    /**
     * 显示下载状态的通知
     */
    @Override
    public void onStart(DetailOpenApp appBase) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        if (isExist) {
            updateState(appBase, 2); 
            return;
        }
        // Works like onWaiting but with a different thread class; an existing entry moves to state
        // 2 instead of 1.
        new AppIconRetryThread(this, appBase).start();
    }

    /**
     * 更新下载进度
     */
    @Override
    public void onProgress(DetailOpenApp appBase, int progress) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        if (isExist) {
            updateNotification(appBase, 2, progress);
        }
    }

    /**
     * 下载结束/安装
     */
    @Override
    public void onFinish(DetailOpenApp appBase) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        DebugLogUtil.d(LOG_TAG, "downloadFinish isExist: " + isExist + " appName: " + appBase.getAppName()) ;
        if (isExist) {
            updateNotification(appBase, 4, 100); 
        }
    }

    /**
     * 显示失败状态的通知
     */
    @Override
    public void onFail(DetailOpenApp appBase) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        DebugLogUtil.d(LOG_TAG, "downloadFinish isExist: " + isExist) ;
        if (isExist) {
            // Uses the app stored in the entry rather than the argument and sets state 6;
            // updateState then applies it again with progress 0.
            NotificationEntry se = notifications.get(url);
            se.setState(6);
            updateState(se.getApp(), se.getState()); 
        }
    }

    /**
     * 显示暂停状态的通知
     */
    @Override
    public void onPause(DetailOpenApp appBase) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        DebugLogUtil.d(LOG_TAG, "downloadFinish isExist: " + isExist) ;
        if (isExist) {
            NotificationEntry se = notifications.get(url);
            // Uses the same state 3 as pauseNotification but does not ask the mediator to pause,
            // because this call reports a pause from the download side.
            se.setState(3);
            updateState(se.getApp(), se.getState()); 
        }
    }

    @Override
    public void onCancel(DetailOpenApp appBase) {
        // do nothing
    }

    /**
     * 显示安装成功状态的通知
     */
    @Override
    public void onSuccess(DetailOpenApp appBase) {
        String url = appBase.getUrl();
        boolean isExist = notifications.containsKey(url);
        DebugLogUtil.d(LOG_TAG, "onInstallFinish isExist: " + isExist);
        if (isExist) {
            // Install success uses state 7, the same value DownloadService sends to its callbacks
            // after a package is added.
            updateNotification(appBase, 7, 0); 
        }
    }

    /**
     * 加载应用图标
     */
    final Bitmap loadIcon(String url) {
        // Icons are cached on disk under the icon cache directory, keyed by URL.
        Bitmap icon = StoreManager.loadBitmapFromDir(url,
                StoryConstants.getDownloadAppIconCache());
        if (icon == null) {
            // 获得默认icon Id
            int iconId = mContext.getResources().getIdentifier("icon", "drawable",
                    mContext.getPackageName());
            icon = BitmapFactory.decodeResource(mContext.getResources(), iconId);
        }
        return icon;
    }

}
