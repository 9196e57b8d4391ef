package com.velvotia.framework.lockscreen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.pub.LoadDexInfo;
import com.velvotia.framework.util.ThemeAndDexUtils;

import dalvik.system.DexClassLoader;

/**
 * 把 TempActivity 的生命周期转给动态加载的实现类
 */
public class LockscreenSDK {
    private static TempActivityInterface mImpl;

    /**
     * 先从应用自己的类加载器加载实现类，失败时从锁屏的dex加载
     */
    public static void checkDexClassLoader(Context context, String dirFlag, String className) {
        if (mImpl != null) {
            return;
        }
        try {
            mImpl = (TempActivityInterface) context.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            try {
                LoadDexInfo info = ThemeAndDexUtils.getLoadDexPath(context);
                String optimizedDirectory = FrameworkCfg.getDirGetter().getDir(context, dirFlag).getAbsolutePath();
                DexClassLoader loader = new DexClassLoader(info.path, optimizedDirectory, info.dirPath, context.getClassLoader());
                mImpl = (TempActivityInterface) loader.loadClass(className).getDeclaredConstructor().newInstance();
            } catch (Exception e2) {
                mImpl = null;
            }
        }
    }

    public static void activityOnCreate(String channel, Activity activity, Bundle bundle) {
        if (mImpl != null) {
            mImpl.onCreate(channel, activity, bundle);
        }
    }

    public static void activityOnNewIntent(Intent intent) {
        if (mImpl != null) {
            mImpl.onNewIntent(intent);
        }
    }

    public static void activityOnResume() {
        if (mImpl != null) {
            mImpl.onResume();
        }
    }

    public static void activityOnPause() {
        if (mImpl != null) {
            mImpl.onPause();
        }
    }

    public static void activityOnStart() {
        if (mImpl != null) {
            mImpl.onStart();
        }
    }

    public static void activityOnStop() {
        if (mImpl != null) {
            mImpl.onStop();
        }
    }

    public static void activityOnDestroy() {
        if (mImpl != null) {
            mImpl.onDestroy();
        }
    }

    public static boolean activityDispatchKeyEvent(KeyEvent event) {
        return mImpl != null && mImpl.dispatchKeyEvent(event);
    }
}
