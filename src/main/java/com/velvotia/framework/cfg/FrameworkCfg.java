/*
 * Holds process-wide static settings for the framework: the channel name, the app tag, information
 * about the loaded dex, and pluggable getters for directories and shared preferences. Each value
 * is a plain static field with a setter and getter and no synchronization. Anything one component
 * sets, such as the channel read from metadata or the dex info chosen during loading, is seen by
 * every later caller in the process. The defaults are an empty channel and tag, a dex info built
 * from VERSION, and the default directory and preferences getters.
 */
package com.velvotia.framework.cfg;

import com.velvotia.framework.dirgetter.DefDirGetter;
import com.velvotia.framework.dirgetter.IDirGetter;
import com.velvotia.framework.pub.LoadDexInfo;
import com.velvotia.framework.sharedpreferencesgetter.DefSharedPreferencesGetter;
import com.velvotia.framework.sharedpreferencesgetter.ISharedPreferencesGetter;

public class FrameworkCfg {

    /**
     * framework版本
     */
    public static final String VERSION = "23";

    /**
     * 渠道名称
     */
    private static String mChannel = "";


    /**
     * 应用tag
     */
    private static String mAppTag = "";

    /**
     * 锁屏框架中，目前已有使用的子文件夹的定义
     */
    public static final String LOCKSCREEN_DIR = "lockscreen";
    /**
     * Further subfolder names for the directory getter, alongside the lockscreen folder where
     * background images are looked up.
     */
    public static final String APK_DEX_DIR = "apk";
    public static final String UPDATE_DEX_DIR = "update";
    public static final String WALLPAPER_DIR = "wallpaper";

    /**
     * 加载的dex信息
     */
    private static LoadDexInfo mLoadDexInfo = new LoadDexInfo(VERSION);

    // 设置应用tag
    public static void setAppTag(String appTag) {
        mAppTag = appTag;
    }

    // 获取应用tag
    public static String getAppTag() {
        return mAppTag;
    }

    /**
     * 设置加载的Dex信息
     */
    public static void setLoadDexInfo(LoadDexInfo loadDexInfo) {
        // The lockscreen loader replaces this when it picks a dex, so the default built from
        // VERSION lasts only until then.
        mLoadDexInfo = loadDexInfo;
    }

    /**
     * 获取加载的Dex信息
     */
    public static LoadDexInfo getLoadDexInfo() {
        return mLoadDexInfo;
    }

    /**
     * 目录管理器
     */
    private static IDirGetter mIDirGetter = new DefDirGetter();

    /**
     * 设置渠道
     */
    public static void setChannel(String channel) {
        // The lockscreen loader reads this when building the implementation class name, so it must
        // be set before loading to take effect.
        mChannel = channel;
    }

    /**
     * 获取渠道
     */
    public static String getChannel() {
        return mChannel;
    }

    /**
     * 设置自制目录管理器
     */
    public static void setDirGetter(IDirGetter dirGetter) {
        // From then on, every caller that fetches directories through getDirGetter uses this
        // getter, including the dex output and lockscreen image paths.
        mIDirGetter = dirGetter;
    }

    /**
     * 获取目录管理器
     */
    public static IDirGetter getDirGetter() {
        return mIDirGetter;
    }

    /**
     * sp管理器
     */
    private static ISharedPreferencesGetter mISharedPrferencesGetter = new DefSharedPreferencesGetter();

    /**
     * 设置sp管理器
     */
    public static void setISharedPreferencesGetter(ISharedPreferencesGetter sharedPreferencesGetter) {
        mISharedPrferencesGetter = sharedPreferencesGetter;
    }

    /**
     * 获取sp管理器
     */
    public static ISharedPreferencesGetter getSharedPreferencesGetter() {
        return mISharedPrferencesGetter;
    }
}
