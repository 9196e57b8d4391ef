package com.velvotia.framework.util;

import android.content.Context;

import com.quadetia.appmain.citycode.FileUtil2;
import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.pub.LoadDexInfo;

import java.io.File;
import java.io.IOException;

/**
 * 主题与dex工具：找出要加载的dex，应用壁纸包
 */
public class ThemeAndDexUtils {

    /**
     * 锁屏的dex：lockscreen、update、apk 三个目录中最新的那个，
     * 都没有时为 lockscreen/lockscreen.dex
     */
    public static LoadDexInfo getLoadDexPath(Context context) {
        return newestDex(context, FrameworkCfg.LOCKSCREEN_DIR, FrameworkCfg.UPDATE_DEX_DIR, FrameworkCfg.APK_DEX_DIR);
    }

    /**
     * 指定目录中的dex，没有时为 <dirName>/<dirName>.dex
     */
    public static LoadDexInfo getLoadDexPath(Context context, String dirName) {
        return newestDex(context, dirName);
    }

    private static LoadDexInfo newestDex(Context context, String... dirNames) {
        File best = new File(FrameworkCfg.getDirGetter().getDir(context, dirNames[0]), dirNames[0] + ".dex");
        for (String dirName : dirNames) {
            File[] files = FrameworkCfg.getDirGetter().getDir(context, dirName).listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String name = f.getName();
                boolean isDex = name.endsWith(".dex") || name.endsWith(".jar") || name.endsWith(".apk");
                if (isDex && f.isFile() && (!best.exists() || f.lastModified() > best.lastModified())) {
                    best = f;
                }
            }
        }
        LoadDexInfo info = new LoadDexInfo(FrameworkCfg.VERSION);
        info.path = best.getAbsolutePath();
        info.dirPath = best.getParent();
        return info;
    }

    /**
     * 主题自带dex时，把它设为要加载的dex
     */
    public static boolean applyMainDexInTheme(Context context) {
        LoadDexInfo info = getLoadDexPath(context);
        if (!new File(info.path).exists()) {
            return false;
        }
        FrameworkCfg.setLoadDexInfo(info);
        return true;
    }

    /**
     * 把壁纸包解压到壁纸目录，成功时写入 success 标志
     */
    public static boolean applyWallpaper(Context context, File zipFile, File wallpaperDir) {
        if (!zipFile.isFile()) {
            return false;
        }
        FileUtil2.deleteRecursive(wallpaperDir);
        if (!FileUtil2.unzip(zipFile, wallpaperDir)) {
            return false;
        }
        try {
            FileUtil.createNewFile(new File(wallpaperDir, "success"));
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
