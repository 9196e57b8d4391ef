/*
 * Acts as a proxy for a lockscreen implementation loaded at runtime from a dex file. onCreate
 * builds a MyContext that keeps the caller's context for most calls but takes its class loader,
 * resources and package name from the lockscreen package when one could be created. It then reads
 * the channel from that package's metadata, loads the implementation once into a static field
 * shared by all instances, and forwards onCreate to it. Almost every other interface method logs
 * and delegates to that implementation, so onCreate must succeed first. The background methods
 * instead look for an image file in the lockscreen directory.
 */
package com.velvotia.framework.lockscreen.load;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.pub.LoadDexInfo;
import com.velvotia.framework.util.ThemeAndDexUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.InputStream;

/**
 * 1.管理锁屏
 * 2.loadClass
 * 3.调用真实类（LockscreenServiceImpl）的方法
 */
public class LockscreenService implements LockscreenInterface {
    private static final String TAG = "Load.LockScreenService";
    /**
     * Fallback implementation class, used when no channel-specific class can be loaded.
     */
    private static final String CLASS_NAME = "com.velvotia.lockscreen.load.LockscreenServiceImpl";

    /**
     * Static, so the first successful load is reused by later instances and the dex is not loaded
     * again.
     */
    private static LockscreenInterface mInterface;
    
    private MyContext mContext;

    @Override
    public boolean onCreate(Context context) {
        return onCreate(context, true);
    }

    /**
     * bpf为true时使用com.velvotia.lockscreen的包上下文，失败则退回context
     */
    public boolean onCreate(Context context, boolean bpf) {
        log("onCreate");
        Context pfc = context;
        try {
            // CONTEXT_INCLUDE_CODE lets the package context's class loader reach that package's
            // code; if the package is not found, pfc stays as the caller's context.
            if (bpf)
                pfc = context.createPackageContext("com.velvotia.lockscreen", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return doCreate(context,pfc);
    }

    public boolean doCreate(Context ctx, Context pack) {
        // Must be set before the metadata lookup, so that the package manager and the later
        // loadClass call use the wrapped context.
        mContext = new MyContext(ctx, pack);
        log("doCreate");

        // 从元数据读取渠道
        try {
            PackageManager pm = mContext.getPackageManager();
            // Metadata comes from the lockscreen package; any failure, including missing metadata,
            // leaves the channel as it was.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.velvotia.lockscreen",
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            String channelName = metaData.getString("IBIMUYUCHANNEL");

            FrameworkCfg.setChannel(channelName);
        } catch (Exception e) {}

        // Loading happens once per process; a failed load leaves mInterface null and is attempted
        // again on the next doCreate.
        if (null == mInterface) {
            mInterface = loadClass(mContext);
        }
        // Returns false without touching the implementation when loading failed.
        return mInterface != null ? mInterface.onCreate(mContext) : false;
    }

    @Override
    public boolean onDestory() {
        log("onDestory");
        // Delegating methods call mInterface directly, so they rely on an earlier successful
        // onCreate.
        return mInterface.onDestory();
    }

    @Override
    public View onLoad(String themeid, InputStream ios, boolean makejar, boolean portrait) {
        log("onLoad");
        return mInterface.onLoad(themeid, ios, makejar, portrait);
    }

    @Override
    public View onLoad(boolean makejar, boolean portrait) {
        log("onLoad");
        return mInterface.onLoad(makejar, portrait);
    }

    @Override
    public boolean onUnload() {
        log("onUnload");
        return mInterface.onUnload();
    }

    @Override
    public boolean onShow(boolean refresh) {
        log("onShow");
        return mInterface.onShow(refresh);
    }

    @Override
    public boolean onHide() {
        log("onHide");
        return mInterface.onHide();
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        log("onDispatchKeyEvent");
        return mInterface.onDispatchKeyEvent(event);
    }

    @Override
    public boolean onPlay() {
        log("onPlay");
        return mInterface.onPlay();
    }

    @Override
    public boolean onStop() {
        log("onStop");
        return mInterface.onStop();
    }

    @Override
    public void setUnlockRunnable(Runnable runnable) {
        log("setUnlockRunnable");
        mInterface.setUnlockRunnable(runnable);
    }

    @Override
    public void setNewThemeId(String newTheme){
        mInterface.setNewThemeId(newTheme);
    }
    
    @Override
    public void onPhoneInfoChange(int type, double value){
        mInterface.onPhoneInfoChange(type, value);
    }

    /**
     * 加载锁屏jar包
     */
    public static final LockscreenInterface loadClass(Context context) {
        LoadDexInfo loadDexInfo = null;
        LockscreenInterface interfaces = null;

        try {
            // 获取要加载的dex
            loadDexInfo = ThemeAndDexUtils.getLoadDexPath(context);
            File odexfile = new File(loadDexInfo.path);
            loadDexInfo.dirPath = odexfile.getParent();
            // Published before the class loads, so the framework config already reflects which dex
            // is in use.
            FrameworkCfg.setLoadDexInfo(loadDexInfo);
            // Optimized dex output goes to the dex directory provided by the configured directory
            // getter.
            String dexOutputDir = FrameworkCfg.getDirGetter().getDir(context, "dex").getAbsolutePath();
            Log.e(TAG, "loadDexInfo = " + loadDexInfo);
            // 初始化classloader
            DexClassLoader classLoader = new DexClassLoader(
                    loadDexInfo.path, dexOutputDir, loadDexInfo.dirPath, context.getClassLoader());
            // With channel abc, the class tried first is
            // com.velvotia.lockscreen.abc.LockscreenServiceImpl; any exception, such as that class
            // not existing, falls back to CLASS_NAME.
            try {
                // 加载渠道对应的包
                interfaces = (LockscreenInterface) classLoader.loadClass(
                        "com.velvotia.lockscreen." + FrameworkCfg.getChannel() + ".LockscreenServiceImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // 加载默认包
                interfaces = (LockscreenInterface) classLoader.loadClass(CLASS_NAME)
                        .getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            // Failures in locating the dex or in the fallback load are printed, and null is
            // returned to the caller.
            e.printStackTrace();
        }

        return interfaces;
    }

    /**
     * Joins all parts into one debug message under TAG.
     */
    private void log(String... ss) {
        StringBuilder sb = new StringBuilder();
        for (String s : ss) sb.append(s);
        Log.d(TAG, sb.toString());
    }
    @Override
    public void updateWallpaper() {
        mInterface.updateWallpaper();
    }

    @Override
    public void setChannel(String channel) {
        // Changes only the framework-wide channel; an implementation that is already loaded is not
        // reloaded.
        FrameworkCfg.setChannel(channel);
    }

    @Override
    public boolean hasBackground() {
        return getBackgroundPath() != null ? true : false;
    }

    @Override
    public Bitmap getBackground() {
        String path = getBackgroundPath();
        // Decodes the file afresh on each call and returns null when neither candidate image
        // exists.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * 获取壁纸图片路径
     */
    private String getBackgroundPath() {
        String filepath = null;
        // Before onCreate there is no context for resolving the directory, so null is returned.
        if (null == mContext) {
            Log.e(TAG, "LockscreenInterface uninitialized!");
        } else {
            // 默认锁屏壁纸路径
            String path1 = FrameworkCfg.getDirGetter().getDir(mContext, FrameworkCfg.LOCKSCREEN_DIR).getAbsolutePath() + 
                    "/default_lock_wallpaper.jpg";
            // 备选背景图路径
            String path2 = FrameworkCfg.getDirGetter().getDir(mContext, FrameworkCfg.LOCKSCREEN_DIR).getAbsolutePath() + 
                    "/bg.png";
            
            Log.d(TAG, "getBackground:file=" + path1 + " or " + path2);
            
            // 获取图片
            File file1 = new File(path1);
            File file2 = new File(path2);
            // default_lock_wallpaper.jpg takes precedence over bg.png when both exist.
            if (file1.exists()) {
                filepath = path1;
            } else if (file2.exists()) {
                filepath = path2;
            }
        }
        
        return filepath;
    }
    
    /**
     * Combines two contexts: calls not overridden here go to the caller's context, while the class
     * loader, resources and package name come from the package context, so loaded code and its
     * resources resolve against the lockscreen package.
     */
    private static class MyContext extends ContextWrapper {
        private Context mPackContext;

        public MyContext(Context ctx, Context pack) {
            super(ctx);
            mPackContext = pack;
        }

        @Override
        public ClassLoader getClassLoader() {
            return mPackContext.getClassLoader();
        }

        @Override
        public Resources getResources() {
            return mPackContext.getResources();
        }

        @Override
        public String getPackageName() {
            return mPackContext.getPackageName();
        }
    }
}
