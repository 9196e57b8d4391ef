package com.quadetia.lockscreen.load.multiengine;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadetia.appmain.citycode.CommonUtil;
import com.quadetia.lockscreen.load.BaseMsgHandler;
import com.quadetia.lockscreen.view.LockView;
import com.velvotia.framework.cfg.FrameworkCfg;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多主题（杂志锁屏）的消息处理：一组主题包，每个主题或每个杂志视图一个锁屏视图
 */
public final class MultiEngineMsgHandler extends BaseMsgHandler {
    private final ArrayList<String> mThemes = new ArrayList<String>();
    private final HashMap<String, LockView> mViews = new HashMap<String, LockView>();
    private FrameLayout mContainer;
    private int mIndex = -1;

    @SuppressWarnings("unchecked")
    @Override
    public Object handleMessage(Message msg) {
        switch (msg.what) {
        case 20:
            for (LockView view : mViews.values()) {
                view.destroy();
            }
            mViews.clear();
            mLockView = null;
            mThemes.clear();
            mThemes.addAll((ArrayList<String>) msg.obj);
            mIndex = -1;
            return true;
        case 21:
            mThemes.addAll((ArrayList<String>) msg.obj);
            return true;
        case 22:
            for (String path : (ArrayList<String>) msg.obj) {
                mThemes.remove(path);
                release(path);
            }
            mIndex = Math.min(mIndex, mThemes.size() - 1);
            return true;
        case 23:
            if (mContainer == null) {
                mContainer = new FrameLayout(mContext);
            }
            return mContainer;
        case 24:
            if (mLockView != null) {
                mLockView.getLifecycle().onHide();
            }
            return true;
        case 25:
            return showNext();
        case 27:
            return Integer.valueOf(mIndex);
        case 28:
            return load(mThemes.get(msg.arg1), mThemes.get(msg.arg1));
        case 29:
            release(mThemes.get(msg.arg1));
            return true;
        case 31:
        case 32:
            return setShown(mThemes.get(msg.arg1), msg.what == 31);
        case 34:
            return load((String) param(msg.obj, "viewId"), (String) param(msg.obj, "path"));
        case 35:
            release((String) param(msg.obj, "viewId"));
            return true;
        case 36:
        case 37:
            return setShown((String) param(msg.obj, "viewId"), msg.what == 36);
        case 38:
            return true;
        default:
            return super.handleMessage(msg);
        }
    }

    /** 下一个主题成为当前主题，放进 getView 给出的容器 */
    private Boolean showNext() {
        if (mThemes.isEmpty()) {
            return false;
        }
        if (mLockView != null) {
            mLockView.getLifecycle().onHide();
        }
        mIndex = (mIndex + 1) % mThemes.size();
        String path = mThemes.get(mIndex);
        View view = load(path, path);
        if (view == null) {
            return false;
        }
        mLockView = mViews.get(path);
        if (mContainer != null) {
            mContainer.removeAllViews();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContainer.addView(view);
        }
        mLockView.getLifecycle().onShow();
        return true;
    }

    private View load(String key, String path) {
        LockView view = mViews.get(key);
        if (view == null || view.isExpired()) {
            view = new LockView();
            view.setUnlockHandler(this);
            view.init(mContext);
            mViews.put(key, view);
        }
        return view.createView(themeDir(path));
    }

    /** 主题包解压到 themesTemp/<路径哈希>，每个路径只解压一次；目录直接使用 */
    private String themeDir(String path) {
        if (new File(path).isDirectory()) {
            return path;
        }
        File dir = new File(FrameworkCfg.getDirGetter().getDir(mContext, "themesTemp"), String.valueOf(path.hashCode()));
        if (!new File(dir, "success").exists()) {
            CommonUtil.unzipTheme(mContext, new File(path), dir);
        }
        return dir.getAbsolutePath();
    }

    private void release(String key) {
        LockView view = mViews.remove(key);
        if (view != null) {
            view.destroy();
            if (view == mLockView) {
                mLockView = null;
            }
        }
    }

    private Boolean setShown(String key, boolean shown) {
        LockView view = mViews.get(key);
        if (view == null) {
            return false;
        }
        if (shown) {
            view.getLifecycle().onShow();
        } else {
            view.getLifecycle().onHide();
        }
        return true;
    }

    /** 宿主的参数类不公开，按字段名读取 */
    private static Object param(Object obj, String name) {
        try {
            Field field = obj.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }
}
