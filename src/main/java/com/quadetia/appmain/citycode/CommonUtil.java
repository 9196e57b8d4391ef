package com.quadetia.appmain.citycode;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvotia.framework.cfg.FrameworkCfg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 主题的安装、解压与查询
 */
public final class CommonUtil {
    private static final String PREFS_NAME = "lockscreen_theme";
    private static final String KEY_THEME_ID = "theme_id";

    private static File lockscreenDir(Context context) {
        return FrameworkCfg.getDirGetter().getDir(context, FrameworkCfg.LOCKSCREEN_DIR);
    }

    /** 锁屏目录中没有 manifest.xml 的主题用内置的锁屏视图 */
    public static boolean useBuiltinLockView(Context context) {
        return !new File(lockscreenDir(context), "manifest.xml").exists();
    }

    /** apk 目录中的外部引擎库，没有时为 "" */
    public static String getExternalLockPath(Context context) {
        File[] files = FrameworkCfg.getDirGetter().getDir(context, FrameworkCfg.APK_DEX_DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    return f.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /** 已装主题的id，没有时为 null */
    public static String getLoadedVersion(Context context) {
        return prefs(context).getString(KEY_THEME_ID, null);
    }

    public static void setLoadedVersion(Context context, String themeId) {
        prefs(context).edit().putString(KEY_THEME_ID, themeId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return FrameworkCfg.getSharedPreferencesGetter().getSharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 把流中的主题包装进目录：旧内容清空，解压，写 success 标志 */
    public static boolean installModule(Context context, InputStream in, File dir) {
        if (in == null) {
            return false;
        }
        File zip = null;
        try {
            zip = File.createTempFile("theme", ".zip", context.getCacheDir());
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            FileUtil2.deleteRecursive(dir);
            return unzipTheme(context, zip, dir);
        } catch (IOException e) {
            Logger.getInstance().error("CommonUtil", "installModule() error == " + e);
            return false;
        } finally {
            if (zip != null) {
                zip.delete();
            }
        }
    }

    /** 解压主题包，成功时写 success 标志 */
    public static boolean unzipTheme(Context context, File zip, File dir) {
        if (!FileUtil2.unzip(zip, dir)) {
            return false;
        }
        FileUtil2.createFile(new File(dir, "success"));
        return true;
    }

    /** 统计用的客户端信息：包名、版本、渠道 */
    public static String getClientInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return context.getPackageName() + "," + version + "," + FrameworkCfg.getChannel();
    }
}
