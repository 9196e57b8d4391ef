package com.velvotia.framework.lockscreen.common;

import android.content.Context;

import com.quadetia.appmain.citycode.CommonUtil;
import com.torlarex.locker.data.KeyguardPreferences;
import com.velvotia.framework.cfg.FrameworkCfg;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 其他应用控制锁屏的入口：开启、关闭、应用主题包
 */
public class Lockscreen {
    /** 开启、关闭的是本应用的锁屏：设置页的锁屏开关，锁屏服务随它 */
    public static void startLockscreen(Context context) {
        KeyguardPreferences.setKeyguardSwitch(context, true);
    }

    public static void disableLockscreen(Context context) {
        KeyguardPreferences.setKeyguardSwitch(context, false);
    }

    /** 应用一个主题包文件 */
    public static boolean applyLockscreen(Context context, String path, String themeId) {
        if (path == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return applyLockscreen(context, in, themeId);
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** 把主题包装进锁屏目录，记下主题id */
    public static boolean applyLockscreen(Context context, InputStream in, String themeId) {
        if (!CommonUtil.installModule(context, in, FrameworkCfg.getDirGetter().getDir(context, FrameworkCfg.LOCKSCREEN_DIR))) {
            return false;
        }
        CommonUtil.setLoadedVersion(context, themeId);
        return true;
    }
}
