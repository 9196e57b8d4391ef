package com.quadetia.lockscreen.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadetia.engine.RenderEngine;
import com.quadetia.engine.api.EngineCore;
import com.quadetia.engine.api.MenuHolder;
import com.quadetia.engine.callback.StatusListener;
import com.quadetia.engine.callback.UnlockHandler;
import com.quadetia.engine.data.DataProvider;
import com.quadetia.engine.data.HostManager;
import com.quadetia.engine.data.LockManagerFactory;
import com.quadetia.engine.manager.EngineManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个主题锁屏视图：建立引擎管理器，交给它渲染器、回调和厂商的数据源，加载并显示主题
 */
public class LockView {

    public static final class Frame {
        public View contentView;
    }

    public static final class ViewHolder {
        public final Frame frame = new Frame();
    }

    /** 显示、隐藏和清除 */
    public final class Lifecycle {
        private boolean shown;
        private boolean reloading;

        public void onShow() {
            shown = true;
            if (!isExpired()) {
                mEngine.showWindow();
                mEngine.resumeHost();
            }
            View content = mViewHolder.frame.contentView;
            if (content != null) {
                mPendingTask = ObjectAnimator.ofFloat(content, "alpha", 0f, 1f).setDuration(300);
                mPendingTask.start();
            }
        }

        public void onHide() {
            shown = false;
            if (!isExpired()) {
                mEngine.hideWindow();
                mEngine.pauseHost();
            }
        }

        public void onDestroy() {
            shown = false;
            destroy();
        }

        /** 重新加载时，加载完成的视图马上显示 */
        public void setReloading(boolean reloading) {
            this.reloading = reloading;
        }

        public void resume() {
            onShow();
        }
    }

    protected Context mContext;
    protected EngineManager mEngine;
    private UnlockHandler mUnlockHandler;
    private MenuHolder mScreenSize;
    private final HashMap<String, DataProvider> mProviders = new HashMap<String, DataProvider>();
    private HostManager mHostManager;
    private LockManagerFactory mLockManager;
    private final ViewHolder mViewHolder = new ViewHolder();
    private final Lifecycle mLifecycle = new Lifecycle();
    private ValueAnimator mPendingTask;

    public void setScreenSize(MenuHolder screenSize) {
        mScreenSize = screenSize;
    }

    public void setUnlockHandler(UnlockHandler handler) {
        mUnlockHandler = handler;
    }

    public void addDataProvider(String uri, DataProvider provider) {
        mProviders.put(uri, provider);
    }

    public void bindContentSource(String uri, DataProvider provider) {
        mProviders.put(uri, provider);
    }

    public void bindHostManager(HostManager hostManager) {
        mHostManager = hostManager;
    }

    public void bindLockManager(LockManagerFactory lockManager) {
        mLockManager = lockManager;
    }

    public void setFeedbackSettings(LockManagerFactory settings) {
        mLockManager = settings;
    }

    /** 建立引擎管理器；之前绑定的厂商数据源和设置在这里交给它 */
    public void init(Context context) {
        mContext = context;
        mEngine = new EngineManager();
        if (mLockManager != null) {
            mEngine.setLockManager(mLockManager);
        }
        if (mHostManager != null) {
            mEngine.setHostManager(mHostManager);
        }
        for (Map.Entry<String, DataProvider> entry : mProviders.entrySet()) {
            mEngine.registerContentProvider(entry.getKey(), entry.getValue());
        }
        mEngine.setContext(context);
        mEngine.setEngine(createEngine());
        mEngine.setUnlockHandler(mUnlockHandler);
        if (mUnlockHandler instanceof StatusListener) {
            mEngine.setStatusListener((StatusListener) mUnlockHandler);
        }
    }

    protected EngineCore createEngine() {
        return new RenderEngine();
    }

    public View createView(String dir) {
        return createView(dir, false);
    }

    /** 加载主题目录；第一次加载后登记广告位、状态位并处理广告标签 */
    public View createView(String dir, boolean forced) {
        if (isExpired()) {
            return null;
        }
        boolean loaded = mEngine.getRootView() != null;
        View rv = mEngine.loadViewForced(dir.endsWith("/") ? dir : dir + "/", forced);
        if (rv == null) {
            return null;
        }
        if (!loaded) {
            mEngine.initializeServices();
            mEngine.handleShowAndHideTargets();
        }
        return onViewLoaded(rv);
    }

    protected final View onViewLoaded(View rv) {
        if (mScreenSize != null && rv.getLayoutParams() == null) {
            rv.setLayoutParams(new ViewGroup.LayoutParams(mScreenSize.getWidth(), mScreenSize.getHeight()));
        }
        mViewHolder.frame.contentView = rv;
        if (mLifecycle.reloading) {
            mLifecycle.reloading = false;
            mLifecycle.onShow();
        }
        return rv;
    }

    public View getLoadedView() {
        return isExpired() ? null : mEngine.getRootView();
    }

    public boolean isExpired() {
        return mEngine == null || mEngine.getEngine() == null;
    }

    public void destroy() {
        if (mEngine != null) {
            mEngine.destroy();
        }
        mViewHolder.frame.contentView = null;
    }

    /** 解锁：经引擎管理器回调 UnlockHandler */
    public void dismiss() {
        if (mEngine != null) {
            mEngine.unlock2();
        }
    }

    public void restore() {
        if (!isExpired()) {
            mEngine.getEngine().reset();
        }
        View content = mViewHolder.frame.contentView;
        if (content != null) {
            content.setAlpha(1f);
        }
    }

    public boolean isShowing() {
        return mLifecycle.shown;
    }

    /** 显示时的渐显动画，解锁时取消 */
    public ValueAnimator getPendingTask() {
        return mPendingTask;
    }

    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }
}
