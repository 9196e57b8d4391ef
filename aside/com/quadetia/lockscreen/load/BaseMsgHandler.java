package com.quadetia.lockscreen.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.quadetia.common.util.LogManager;
import com.quadetia.common.util.RenderFlags;
import com.quadetia.common.util.ThemeUtils;
import com.quadetia.engine.callback.ScreenCallback;
import com.quadetia.engine.callback.ScreenListener;
import com.quadetia.engine.config.ScreenConfig;
import com.quadetia.engine.data.ProblemData;
import com.quadetia.engine.data.Settings;
import com.quadetia.external.ExternalLockScreen;
import com.quadetia.lockscreen.screen.CompatLockScreen;
import com.quadetia.lockscreen.screen.LockScreen;
import com.quadetia.report.ReportManager;
import com.quadetia.report.ThemeTracker;
import com.quadetia.report.stat.theme.ThemeStat;
import com.quadetia.runtime.RuntimeManager;

import java.io.File;
import java.io.InputStream;

/**
 * Owns at most one lock screen at a time and maps numeric message codes to screen actions.
 * Subclasses override the hooks or handleMessage.
 */
public class BaseMsgHandler implements ScreenListener, ScreenCallback {
    protected Context context;
    protected LockScreen screen;
    protected ScreenConfig screenConfig;
    protected Handler uiHandler = null;

    protected String themeDir;
	
    /**
     * Static, so all handlers in the process share the installed theme id. It is read lazily on
     * the first load and refreshed only by installTheme.
     */
    private static String currentThemeId = null;

    private static Context appContext;
    
    private static BroadcastReceiver screenReceiver = new ScreenStateReceiver();

    public boolean init(Context mContext, Handler mUIHandler) {
        context = mContext;
        uiHandler = mUIHandler;

        File themeDirF = FrameworkCfg.getDirGetter().getDir(context, "lockscreen");
        themeDir = themeDirF.getAbsolutePath() + "/";
        // Process-wide setup runs only for the first handler. Later init calls only set
        // per-instance fields, so the screen receiver is registered once.
        if (appContext == null){
        	appContext = context.getApplicationContext();
        	RuntimeManager.getInstance().init(appContext);
        	ReportManager.getInstance().init(appContext);
        	initAppData();
        	initSettings();
        	
        	IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.setPriority(1000);
            appContext.registerReceiver(screenReceiver, filter);
        }
        
        return true;
    }

    protected void initAppData(){
    	ProblemData problemData = ProblemData.create(appContext);
        ReportManager.getInstance().setProblemData(problemData);
    }
    
    protected void initSettings(){
    	Settings settings = Settings.getInstance();
        settings.init(appContext);
        RuntimeManager.getInstance().setSettings(settings);
    }

    protected void switchScreen(boolean isForce) {
        boolean reload = false;
        if (screen != null) {
            if (screen.isInvalid() || isForce) {
    	    	screen.destroy();
    	    	screen = null;
            } else {
                // Recreate the screen when its type no longer matches the installed theme
                if (!ThemeUtils.getExternalEnginePath(context).equals("")) {
                    if (!screen.getClass().equals(ExternalLockScreen.class)) {
                    	reload = true;
                    }
                } else if (ThemeUtils.isCompatTheme(context)) {
                    if (!screen.getClass().equals(CompatLockScreen.class)) {
                    	reload = true;
                    }
                } else {
                    if (!screen.getClass().equals(LockScreen.class)) {
                    	reload = true;
                    }
                }
                if (reload) {
            	    screen.destroy();
            	    screen = null;
                }
            }
        }
        if (screen == null) {
            screenConfig = new ScreenConfig();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Height is sixteen ninths of the width: a 1080 px wide display gives (1080 << 4) / 9
            // = 17280 / 9 = 1920.
            screenConfig.setSize(metrics.widthPixels,
            		(metrics.widthPixels << 4)/ 9
            		);

            String extLib = ThemeUtils.getExternalEnginePath(context);
            // An external engine path takes precedence over a compat theme.
            if (!extLib.equals("")) {
                screen = new ExternalLockScreen(extLib);
            } else if (ThemeUtils.isCompatTheme(context)) {
            	screen = new CompatLockScreen();
            } else {
                screen = new LockScreen();
            }

            screen.setConfig(screenConfig);
            screen.setCallback((ScreenCallback) this);
            
            // The hooks run after config and callback are set but before screen.init, so
            // subclasses can adjust the screen before it initialises.
            onScreenCreated();
            onScreenConfigured();
            onBeforeScreenInit();
            
            screen.init(context);

            ReportManager.getInstance().setChannel(FrameworkCfg.getChannel());
        }
    }
    
    protected void onScreenCreated(){}
    protected void onScreenConfigured(){}
    protected void onBeforeScreenInit(){}
    
    /**
     * Requires an existing screen. The animator is stopped first when there is one.
     */
    protected final boolean finishScreen() {
    	if (screen.getAnimator() != null)
    	    screen.getAnimator().stop();
    	screen.finish();
        return true;
    }

    private boolean resetScreen() {
    	screen.reset();
    	return true;
    }

    private boolean hideAndReset() {
    	screen.getDisplayController().hide();
        return resetScreen();
    }

    private boolean revealScreen(boolean isNeedFinish) {
    	try{
    		// Failures reaching the content view are ignored so the display controller is still
    		// shown.
    		screen.getViewHolder().root.contentView.setVisibility(View.VISIBLE);
    	}catch(Exception e){
    	}
    	screen.getDisplayController().show();
        if (isNeedFinish) {
        	return finishScreen();
        }
        return true;
    }

    private View loadView(boolean isAutoReveal, boolean isNeedFinish, boolean isForce) {
        if (currentThemeId == null) {
            currentThemeId = ThemeUtils.getThemeId(context);
        }
        if (currentThemeId != null) {
            ThemeStat.setThemeId(currentThemeId);
        }
        switchScreen(isForce);

        View view = screen.load(themeDir);
        // Reveals only when the load produced a view. The result is that view or null.
        if (view != null && isAutoReveal) {
            revealScreen(isNeedFinish);
        }
        return view;
    }

    public Object handleMessage(Message msg) {
        Object result = null;
        switch (msg.what) {
        case 2:
            if (screen != null) {
                screen.destroy();
                screen = null;
            }
            screenConfig = null;
            // Collection is requested 300 ms later on the UI handler, after the destroyed screen's
            // references are dropped.
            uiHandler.postDelayed(new GcRunnable(this), 300);
            result = true;
            break;
        case 101:
            if (screen != null) {
                result = screen.isHandleKey();
            } else {
            	result = false;
            }
            break;
        case 5:
            InputStream stream = null;
            Runnable callback = null;
            try {
                // Fields are read by name. Stream and name must exist; callback is optional and
                // stays null when absent. A missing stream field leaves stream null for
                // installTheme.
                stream = (InputStream) msg.obj.getClass().getField("stream").get(msg.obj);
                msg.obj.getClass().getField("name").get(msg.obj);
                try {
                    callback = (Runnable) msg.obj.getClass().getField("callback").get(msg.obj);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final boolean isAutoReveal = msg.arg1 > 0;
            final boolean isNeedFinish = msg.arg2 > 0;
            // A successful install forces a fresh screen. A failed one leaves the result null.
            if (installTheme(context, stream, callback)) {
                result = loadView(isAutoReveal, isNeedFinish, true);
            }
            break;
        case 6:
        	result = loadView(msg.arg1 > 0, msg.arg2 > 0, false);
            break;
        case 7:
            // Accepted but does nothing; the result stays null.
            break;
        case 3:
        	result = resetScreen();
        	break;
        case 15:
        	result = hideAndReset();
            break;
        case 4:
            result = finishScreen();
            break;
        case 14:
            result = revealScreen(msg.arg1 > 0);
            break;
        case 11:
        	resetScreen();
        	screen.getDisplayController().clear();
        	result = true;
        	break;
        case 16:
        	result = true;
            RenderFlags.filterRefresh = true;
            break;
        case 17:
        	result = true;
            RenderFlags.filterRefresh = false;
            break;
        case 13:
            result = true;
            // obj must be a String.
            String regenCacheResid = (String) msg.obj;
            ThemeTracker.getInstance().update(regenCacheResid);
            break;
        case 18:
            result = true;
            int screenWidth = msg.arg1;
            int screenHeight = msg.arg2;
            onScreenSizeChanged(screenWidth, screenHeight);
            break;
        case 19:
            result = true;
            try {
                // Fields are read by name. A missing field or wrong type skips onNetworkChanged,
                // but the message still reports true.
                String deviceId = (String) msg.obj.getClass().getField("mDeviceId").get(msg.obj);
                String networkOptName = (String) msg.obj.getClass().getField("mNetworkOptName").get(msg.obj);
                int networkType = (Integer) msg.obj.getClass().getField("mNetworkType").get(msg.obj);
                onNetworkChanged(deviceId, networkOptName, networkType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
        	LogManager.getInstance().debug("BaseMsgHandler", "no handle msg " + msg.what);
        	break;
        }
        return result;
    }

    /**
     * Installs the theme from the stream; if a dex file is involved the process
     * is killed so that the new code gets loaded on restart.
     */
    private static boolean installTheme(Context context, InputStream stream,
            Runnable callback) {
        File theme_dir = FrameworkCfg.getDirGetter().getDir(context, "lockscreen");
        File dexFile = new File(theme_dir.getAbsolutePath() + "/lockscreen.dex");
		// Checked before installing, so a theme that drops an existing dex also triggers the
		// restart.
		boolean oldDexExist = dexFile.exists();
        if (ThemeUtils.installTheme(context, stream, FrameworkCfg.getDirGetter().getDir(context, "lockscreen"))) {
            currentThemeId = ThemeUtils.getThemeId(context);
            ThemeTracker.getInstance().update(currentThemeId);

            theme_dir = FrameworkCfg.getDirGetter().getDir(context, "lockscreen");
            String themeDir = theme_dir.getAbsolutePath() + "/";
            dexFile = new File(themeDir + "lockscreen" + ".dex");
            final boolean newDexExist = dexFile.exists();
            if (newDexExist || oldDexExist) {
                if (callback != null) {
                    // The callback runs synchronously on this thread, before the pause and the
                    // kill.
                    callback.run();
                }
                try {
                    // Short pause before the process ends. An interruption only shortens it.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                int pid = Process.myPid();
                Process.killProcess(pid);
            }
            
            // Reached only when there was no dex before or after the install, so the process keeps
            // running.
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        if (uiHandler != null) {
            // Message 1 is handled synchronously on the calling thread, not queued.
            uiHandler.handleMessage(uiHandler.obtainMessage(1));
        }
        hideView();
        ThemeTracker.getInstance().flush();
    }
    
    protected boolean hideView(){
    	try{
    		// Failures reaching the content view are ignored so the hide and reset still run.
    		screen.getViewHolder().root.contentView.setVisibility(View.INVISIBLE);
    	}catch(Exception e){
    	}
    	return hideAndReset();
    }

    @Override
    public final void onIntent(String intentAim) {
    	LogManager.getInstance().debug("intentAim=" + intentAim);
    	if (uiHandler != null) {
    		uiHandler.sendMessage(uiHandler.obtainMessage(3,
                intentAim));
    	}
    }

    protected void onScreenSizeChanged(int width, int height) {
    }

    protected void onNetworkChanged(String deviceId, String networkOptName, int networkType) {
    }

    @Override
    public final void onTrimMemory(int level) {
        // The level is not forwarded; the UI handler always receives 0
        if (uiHandler != null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(2, Integer.valueOf(0)));
        }
    }
}
