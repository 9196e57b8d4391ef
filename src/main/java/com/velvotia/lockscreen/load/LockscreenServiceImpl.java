package com.velvotia.lockscreen.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.lockscreen.load.LockscreenInterface;

import java.io.File;
import java.io.InputStream;

/**
 * 方法调用版的锁屏实现：把每个方法换成消息，交给消息版的 LockscreenServiceImpl
 */
public class LockscreenServiceImpl implements LockscreenInterface {

    /** 消息5携带的主题包 */
    public static class ThemePackage {
        public InputStream stream;
        public String name;

        public ThemePackage(InputStream stream, String name) {
            this.stream = stream;
            this.name = name;
        }
    }

    protected final com.quadetia.lockscreen.load.LockscreenServiceImpl mImpl = new com.quadetia.lockscreen.load.LockscreenServiceImpl();
    protected Context mContext;
    private Runnable mUnlockRunnable;

    /** 解锁（what=1）时运行宿主的解锁动作 */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mUnlockRunnable != null) {
                mUnlockRunnable.run();
            }
        }
    };

    private Object call(int what, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return mImpl.onWrapperCall(msg);
    }

    private boolean send(int what) {
        return Boolean.TRUE.equals(call(what, 0, 0, null));
    }

    @Override
    public boolean onCreate(Context context) {
        mContext = context;
        return mImpl.onInit(context, mHandler);
    }

    @Override
    public boolean onDestory() {
        return send(2);
    }

    @Override
    public View onLoad(String themeid, InputStream ios, boolean makejar, boolean portrait) {
        return (View) call(5, 0, 0, new ThemePackage(ios, themeid));
    }

    @Override
    public View onLoad(boolean makejar, boolean portrait) {
        return (View) call(6, 0, 0, null);
    }

    @Override
    public boolean onUnload() {
        return send(2);
    }

    @Override
    public boolean onShow(boolean refresh) {
        return send(14);
    }

    @Override
    public boolean onHide() {
        return send(15);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return Boolean.TRUE.equals(call(101, 0, 0, event));
    }

    @Override
    public boolean onPlay() {
        return send(14);
    }

    @Override
    public boolean onStop() {
        return send(15);
    }

    @Override
    public void setUnlockRunnable(Runnable runnable) {
        mUnlockRunnable = runnable;
    }

    @Override
    public void setNewThemeId(String newTheme) {
        call(13, 0, 0, newTheme);
    }

    @Override
    public void onPhoneInfoChange(int type, double value) {
        call(12, type, 0, Double.valueOf(value));
    }

    @Override
    public void updateWallpaper() {
        send(3);
    }

    @Override
    public void setChannel(String channel) {
        FrameworkCfg.setChannel(channel);
    }

    @Override
    public boolean hasBackground() {
        return getBackgroundFile() != null;
    }

    @Override
    public Bitmap getBackground() {
        File file = getBackgroundFile();
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** 主题目录中的 default_lock_wallpaper.jpg，其次 bg.png */
    private File getBackgroundFile() {
        if (mContext == null) {
            return null;
        }
        File dir = FrameworkCfg.getDirGetter().getDir(mContext, FrameworkCfg.LOCKSCREEN_DIR);
        for (String name : new String[] {"default_lock_wallpaper.jpg", "bg.png"}) {
            File file = new File(dir, name);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
