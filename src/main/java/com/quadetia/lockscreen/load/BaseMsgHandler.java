/*
 * Adapts a host Handler's numbered Messages to a lock view: handleMessage switches on msg.what to
 * build, show, hide, restore, destroy or reinstall the view, and returns a result object to the
 * caller. initialize must run before any message. The first initialize in a process also stores
 * the application context, initializes the service and stats singletons and registers a screen
 * on/off receiver; these live in statics so later instances reuse them. The view is one of three
 * kinds (external, built-in or plain LockView) and refreshView rebuilds it when it is expired,
 * forced or no longer matches the settings. Unlock and intent callbacks from the view report back
 * to the host through the same Handler with what 1 or 3.
 */
package com.quadetia.lockscreen.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.quadetia.appmain.citycode.CommonUtil;
import com.quadetia.appmain.citycode.Logger;
import com.quadetia.util.BitmapLoader;
import com.quadetia.engine.api.MenuHolder;
import com.quadetia.engine.callback.StatusListener;
import com.quadetia.engine.callback.UnlockHandler;
import com.quadetia.engine.data.LockManagerFactory;
import com.quadetia.engine.data.MenuListener;
import com.quadetia.external.ExternalLockView;
import com.quadetia.lockscreen.view.BuiltinLockView;
import com.quadetia.lockscreen.view.LockView;
import com.quadetia.service.ServiceManager;
import com.quadetia.ads.ActionTracker;
import com.quadetia.stats.StatsManager;
import com.quadetia.ads.model.stats.StatsEvent;

import java.io.File;
import java.io.InputStream;

public class BaseMsgHandler implements StatusListener, UnlockHandler {
    /**
     * Version string of the installed module, shared by all instances; filled lazily by obtainView
     * and overwritten after a successful install.
     */
    private static String sLoadedVersion = null;
    
    /**
     * Non-null once any instance has initialized, and used as the guard so the global setup and
     * receiver registration run only once per process.
     */
    protected static Context sAppContext = null;
    
    private static BroadcastReceiver sScreenReceiver = new ScreenReceiver();
    
    protected Handler mHandler = null;
    protected Context mContext;
    private boolean mSuspended = false;
    protected String mDirPath;
    protected MenuHolder mScreenSize;
    protected LockView mLockView;
    
    public boolean initialize(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        // Base directory with a trailing slash, later handed to createView.
        mDirPath = FrameworkCfg.getDirGetter().getDir(context, "lockscreen").getAbsolutePath() + "/";
        
        if (sAppContext == null) {
            sAppContext = mContext.getApplicationContext();
            ServiceManager.getInstance().init(sAppContext);
            StatsManager.getInstance().init(sAppContext);
            
            initDataManager();
            
            initCoreServices();
            
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.setPriority(1000);
            sAppContext.registerReceiver(sScreenReceiver, filter);
            
        }
        
        return true;
    }

    protected void initDataManager() {
        StatsManager.getInstance().register(MenuListener.getInstance(sAppContext));
    }

    protected void initCoreServices() {
        LockManagerFactory unlock = LockManagerFactory.getInstance();
        unlock.init(sAppContext);
        ServiceManager.getInstance().setEngineManager(unlock);
    }
    
    /**
     * Compares the view's exact class with the kind the settings ask for; because Class.equals is
     * used, a subclass of the expected class counts as a mismatch. mLockView must be non-null here
     * or getClass throws.
     */
    protected final boolean needsViewReplace() {
        if (CommonUtil.useBuiltinLockView(mContext)) {
            if (!mLockView.getClass().equals(BuiltinLockView.class)) {
                return true;
            }
        } else if (!CommonUtil.getExternalLockPath(mContext).equals("")) {
            if (!mLockView.getClass().equals(ExternalLockView.class)) {
                return true;
            }
        } else {
            if (!mLockView.getClass().equals(LockView.class)) {
                return true;
            }
        }
        return false;
    }
    
    protected void refreshView(boolean force) {
        // The old view is destroyed before a new one is built; the null check comes first, so
        // needsViewReplace never sees a null view.
        if (mLockView != null && (mLockView.isExpired() || force || needsViewReplace())) {
            mLockView.destroy();
            mLockView = null;
        }
        
        if (mLockView == null) {
            mScreenSize = new MenuHolder();
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Height is width times 16 over 9, with the multiply done as a shift by 4: a width of
            // 1080 gives 17280 / 9 = 1920.
            mScreenSize.setSize(metrics.widthPixels, (metrics.widthPixels << 4)/9);
            
            String outrzp = CommonUtil.getExternalLockPath(mContext);
            // A non-empty external lock path wins over the built-in flag.
            if (!outrzp.equals("")) {
                mLockView = new ExternalLockView(outrzp);
            } else if (CommonUtil.useBuiltinLockView(mContext)) {
                mLockView = new BuiltinLockView();
            } else {
                mLockView = new LockView();
            }
            
            mLockView.setScreenSize(mScreenSize);
            mLockView.setUnlockHandler((UnlockHandler) this);
            
            // The three hooks run in this order after size and unlock handler are set and before
            // the view's init, so subclasses can adjust the view before it initializes.
            onPrepareView();
            
            onLoadExtras();
            
            onReadyView();
            
            mLockView.init(mContext);
            
            StatsManager.getInstance().setChannel(FrameworkCfg.getChannel());
        }
    }
    
    protected void onPrepareView() {
        /* nothing to do */
    }

    protected void onLoadExtras() {
        /* nothing to do */
    }
    
    protected void onReadyView() {
        /* nothing to do */
    }
    
    /**
     * Needs an existing view; a pending task is cancelled first so it cannot run after the
     * dismissal.
     */
    protected final boolean dismissLockscreen() {
        if (mLockView.getPendingTask() != null) {
            mLockView.getPendingTask().cancel();
        }
        mLockView.dismiss();
        return true;
    }
    
    private boolean restoreView() {
        mLockView.restore();
        return true;
    }
    
    /**
     * Fires onHide on the view's lifecycle, then restores the view; the result is restoreView's
     * true.
     */
    private boolean finishView() {
        mLockView.getLifecycle().onHide();
        return restoreView();
    }
    
    /**
     * Any exception from a missing holder, frame or content view is swallowed so onShow still
     * fires; with unlock true the lock screen is dismissed right after showing.
     */
    private boolean showView(boolean unlock) {
        try {
            mLockView.getViewHolder().frame.contentView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        
        mLockView.getLifecycle().onShow();
        
        return unlock ? 
            dismissLockscreen() :true;
    }
    
    /**
     * Returns null when the view cannot create its content from mDirPath, otherwise that content,
     * shown first when unlock is set and dismissed as well when execute is set.
     */
    private View obtainView(boolean unlock, boolean execute, boolean force) {
        if (sLoadedVersion == null) {
            sLoadedVersion = CommonUtil.getLoadedVersion(mContext);
        }
        if (sLoadedVersion != null) {
            StatsEvent.setVersion(sLoadedVersion);
        }
        
        refreshView(force);
        
        View rv = mLockView.createView(mDirPath);
        if (rv == null) return null;
        
        if (unlock) showView(execute);
        
        return rv;
    }
    
    /**
     * Most codes return a Boolean; codes 5 and 6 return the created View, while code 7, unknown
     * codes and a failed install return null.
     */
    public Object handleMessage(Message msg) {
        Object rv = null;
        switch (msg.what) {
        case 101:
            // Reports false instead of failing when no view exists yet.
            return mLockView != null ? mLockView.isShowing() : false;

        case 2:
            // drop the current view and collect garbage a little later
            if (mLockView != null) {
                mLockView.destroy();
                mLockView = null;
            }
            mScreenSize = null;
            GcRunnable gcRunnable = new GcRunnable();
            // rv is true here; the collection runs 300 ms later through the host handler.
            mHandler.postDelayed(gcRunnable, 300L);
            rv = true;
            break;
            
        case 3:
            return restoreView();
            
        case 4:
            return dismissLockscreen();
            
        case 5:
            // install the module from the given stream, then build its view
            InputStream in = null;
            Runnable callback = null;
            try {
                in = (InputStream) msg.obj.getClass().getField("stream").get(msg.obj);
                msg.obj.getClass().getField("name").get(msg.obj);
                try {
                    callback = (Runnable) msg.obj.getClass().getField("callback").get(msg.obj);
                } catch (Exception e) {
                    // the callback is optional
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any positive arg counts as true, so 0 and negative values mean false.
            boolean unlock = msg.arg1 > 0;
            boolean execute = msg.arg2 > 0;
            if (installDex(mContext, in, callback)) {
                // Reached only when the install succeeds without ending the process; force set
                // makes refreshView discard the current view.
                return obtainView(unlock, execute, true);
            }
            break;

        case 6:
            // Reuses the variables declared in case 5, since all cases share one scope.
            unlock = msg.arg1 > 0;
            execute = msg.arg2 > 0;
            return obtainView(unlock, execute, false);

        case 7:
            break;
            
        case 11:
            // Needs an existing view; it is restored before the lifecycle's destroy callback.
            restoreView();
            mLockView.getLifecycle().onDestroy();
            return true;
                
        case 14:
            return showView(msg.arg1 > 0);

        case 15:
            return finishView();
            
        case 16:        
            // While suspended, intents carrying a path are handed to the host instead of starting
            // an activity.
            mSuspended = true;
            return true;
            
        case 17:
            mSuspended = false;
            return true;
            
        case 18:
            onScreenSizeChanged(msg.arg1, msg.arg2);
            return true;

        case 19:
            String mDeviceId = null;
            String mOptName = null;
            int mOptType = 0;
            try {
                // A missing field or a wrong type skips onDeviceInfo, and the case still returns
                // true.
                mDeviceId = (String) msg.obj.getClass().getField("mDeviceId").get(msg.obj);
                mOptName = (String) msg.obj.getClass().getField("mNetworkOptName").get(msg.obj);
                mOptType = ((Integer) msg.obj.getClass().getField("mNetworkType").get(msg.obj)).intValue();
                onDeviceInfo(mDeviceId, mOptName, mOptType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        case 13:
            // msg.obj must be a String, or the cast throws out of handleMessage.
            String cate = (String) msg.obj;
            ActionTracker.getInstance().record(cate);
            return true;

        default:
            Logger.getInstance().debug("BaseMsgHandler", "no handle msg " + msg.what);
            break;
        }
        
        return rv;
    }
    
    /**
     * Returns false only when installModule fails. The dex file is looked for before the install
     * and, if absent then, again after it; when it exists, the callback runs, the thread waits 200
     * ms and the current process is killed, so true is returned only when no dex file is present.
     */
    private static boolean installDex(final Context context, final InputStream in, final Runnable callback) {
        File dexFile = new File(FrameworkCfg.getDirGetter().getDir(context, "lockscreen").getAbsolutePath() + "/lockscreen.dex");
        boolean dexExist = dexFile.exists();
        
        boolean installSuccess = 
            CommonUtil.installModule(context, in, FrameworkCfg.getDirGetter().getDir(context, "lockscreen"));
        
        if (!installSuccess) {
            return false;
        }
        
        sLoadedVersion = CommonUtil.getLoadedVersion(context);
        // The new version string is recorded through the action tracker.
        ActionTracker.getInstance().record(sLoadedVersion);
    
        if (!dexExist) {
            dexFile = new File(FrameworkCfg.getDirGetter().getDir(context, "lockscreen").getAbsolutePath() + "/lockscreen.dex");
            dexExist = dexFile.exists();
        }
            
        if (dexExist) {
            if (callback != null) {
                callback.run();
            }
            
            try {
                Thread.sleep(200);
            } catch (InterruptedException inEx) {
                // ignore
            }
            
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
        return true;
    }
    
    @Override
    public void onUnlock() {
        if (mHandler != null) {
            // Message 1 is handled synchronously by calling handleMessage directly rather than
            // queuing it, then the view is hidden.
            mHandler.handleMessage(mHandler.obtainMessage(1));
        }
        hideView();
    }

    /**
     * Hides the content, flushes tracked actions, then runs onHide and restore through finishView.
     */
    protected boolean hideView() {
        try {
            mLockView.getViewHolder().frame.contentView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
        
        ActionTracker.getInstance().flush();
        
        return finishView();
    }
    
    @Override
    public final void dispatchIntent(Intent intent) {
        Logger.getInstance().debug("intent=" + intent);
        String path = BitmapLoader.getPath(intent);
        // With suspension on and BitmapLoader giving a path, the path goes to the host as what 3
        // and no activity starts.
        if (mSuspended && path != null) {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(3, path));
            }
            
        } else {
            launchIntent(intent);
        }
    }

    @Override
    public final void dispatchIntentAndShow(Intent intent) {
    	Logger.getInstance().debug("intent = " + intent);
        String path = BitmapLoader.getPath(intent);

        if (mSuspended && path != null) {
    	    if (mHandler != null) {
    	        mHandler.sendMessage(mHandler.obtainMessage(3, path));
    	    }
    	    
        } else {
            launchIntent(intent);
        }
        
        // In this class shouldShow returns true, so the host is told of the unlock and the view is
        // hidden after each dispatch unless a subclass overrides it.
        if (shouldShow(intent)) {
     	    if (mHandler != null) {
                mHandler.handleMessage(mHandler.obtainMessage(1));
     	    }
     	    hideView();
        }
    }
    
    public boolean shouldShow(Intent intent) {
        return true;
    }

    public void launchIntent(Intent intent) {
        mContext.startActivity(intent);
    }
    
    protected void onScreenSizeChanged(int width, int height) {
        /* place hold */
    }
    
    protected void onDeviceInfo(String deviceid, String optname, int opttype) {
        /* place hold */
    }
    
    @Override
    public final void onRequestReload(int initDexResId) {
        if (mHandler != null) {
            // Queues what 2 with an Integer 0, which the handler turns into destroying the view
            // and a delayed collection.
            mHandler.sendMessage(mHandler.obtainMessage(2, Integer.valueOf(0)));
        }
    }
}
