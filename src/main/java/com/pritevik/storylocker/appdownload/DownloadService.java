/*
 * Runs the app-download service: onCreate builds an AppDownloadManager wired to an event
 * dispatcher and registers receivers for package installs and connectivity changes, and onDestroy
 * unregisters both. Bound clients get the DownloadControl binder and are kept as callbacks, which
 * the service queries for app details and notifies of state changes; onUnbind clears that list.
 * When a package is installed, the service asks the callbacks which app it is and, if one answers,
 * notifies them that it can be opened.
 */
package com.pritevik.storylocker.appdownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载服务
 */
public class DownloadService extends Service {
    // 默认下载管理器
    AppDownloadManager downloadManager;
    // 用于接收应用安装状态的广播接收器
    private PackageAddedReceiver packageReceiver;
    private BroadcastReceiver networkReceiver = new NetworkCheckReceiver();

    // 外部业务回调集合，用于传递信息到外部业务模块
    List<IDownloadCallback> callbacks = new ArrayList<IDownloadCallback>();
    // 内部服务接口实现类，用于给出外部业务的远程调用
    private DownloadControl.Stub binder = new DownloadBinder(this);
    // 内部事件回调，用于接受下载服务事件
    private DownloadEventListener listener = new DownloadEventDispatcher(this);

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new AppDownloadManager(this);
        downloadManager.setListener(listener);
        registerInstallReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears every callback, not only the unbinding client's, because the system calls
        // onUnbind only once all clients have unbound.
        callbacks.clear();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterInstallReceiver(this);
        unregisterReceiver(networkReceiver);
    }

    private void registerInstallReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // The package data scheme is needed for package broadcasts to match, because their intents
        // carry a package: URI.
        filter.addDataScheme("package");
        packageReceiver = new PackageAddedReceiver();
        context.registerReceiver(packageReceiver, filter);
    }

    private void unregisterInstallReceiver(Context context) {
        context.unregisterReceiver(packageReceiver);
    }

    /**
     * 根据包名称通知回调获取应用信息
     */
    private DetailOpenApp findAppInfo(String packageName) {
        // Callbacks are asked in list order, and the first non-null answer wins; a RemoteException
        // from one callback is logged and the next one is tried.
        DetailOpenApp app = null;
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                app = callbacks.get(i).findAppByName(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (app != null) {
                break;
            }
        }
        return app;
    }

    /**
     * 根据下载地址通知回调获取应用信息
     */
    final DetailOpenApp getAppInfo(String url) {
        DetailOpenApp info = null;
        int size = callbacks.size();
        DebugLogUtil.d("DownloadService", "getAppInfoByUrl  callback size: " + size);
        for (int i = 0; i < size; i++) {
            try {
                // The URL is passed as the lookup key, with the same first-answer-wins order as
                // findAppInfo.
                info = callbacks.get(i).findAppByPackage(url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (info != null) {
                break;
            }
        }
        return info;
    }

    /**
     * 通知所有回调更新应用状态，遇到远程异常即停止
     */
    private void notifyCallbacksState(int state, DetailOpenApp info) {
        // Unlike the lookups, the first RemoteException ends the loop, so callbacks after a
        // failing one are not told of the change.
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                callbacks.get(i).onStateChanged(state, info);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 通知所有回调应用已安装，遇到远程异常即停止
     */
    private void notifyCallbacksInstallFinish(DetailOpenApp detail) {
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                callbacks.get(i).onOpen(detail);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 应用安装完成广播接收器
     */
    class PackageAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLogUtil.d("DownloadService", "AppInstallReceiver onReceive  action: " + action);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The data URI of a package broadcast looks like package:com.example.app, so its
                // scheme-specific part is the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                DetailOpenApp info = findAppInfo(packageName);
                // Installs that no callback recognizes are ignored; recognized ones get onOpen
                // first and then state 7.
                if (info != null) {
                    notifyCallbacksInstallFinish(info);
                    notifyCallbacksState(7, info);
                }
            }
        }

    }
}
