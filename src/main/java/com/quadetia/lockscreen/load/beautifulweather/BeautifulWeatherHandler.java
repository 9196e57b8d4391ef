package com.quadetia.lockscreen.load.beautifulweather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.quadetia.appmain.citycode.CommonUtil;
import com.quadetia.appmain.citycode.Logger;
import com.quadetia.lockscreen.load.BaseMsgHandler;

import java.io.File;

/**
 * Loads themes from a zip path and unpacks each zip once into a temp directory.
 */
public final class BeautifulWeatherHandler extends BaseMsgHandler {
    
    @Override
    public Object handleMessage(Message msg) {
        Object result = null;
        switch (msg.what) {
            case 55:
                String newZipPath = null;
                try{
                	newZipPath = (String) msg.obj.getClass().getField("zipFilePath").get(msg.obj);
                    msg.obj.getClass().getField("name").get(msg.obj);
                    try {
                        msg.obj.getClass().getField("callback").get(msg.obj);
                    } catch (Exception e) {
                    }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                final boolean newFilterDraw = msg.arg1 > 0;
                final int newAppstoreTheme = msg.arg2;
                
                // The directory is named by the path's hash, so the same path reuses its earlier
                // unpack when the success file exists.
                int zipPathId = newZipPath.hashCode();
                
                File bigTempDir = FrameworkCfg.getDirGetter().getDir(mContext, "themesTemp");
                File tempDir = new File(bigTempDir.getAbsolutePath() + "/" + zipPathId);
                File tempSuccessFlag = new File(tempDir.getAbsolutePath() + "/" + "success");
                // Overwrites the inherited themeDir, without a trailing slash, so later base loads
                // use this directory too.
                mDirPath = tempDir.getAbsolutePath();
                if (!tempSuccessFlag.exists()) {
                    CommonUtil.unzipTheme(mContext, new File(newZipPath), tempDir);
                }
                
                if(!mDirPath.equals(null) && !mDirPath.equals("")){
                    refreshView(true);
                    
                    result = mLockView.getLoadedView();
                    // A view that is already loaded is resumed rather than reloaded. Otherwise the
                    // display is marked as reloading first.
                    if (result == null) {
                        mLockView.getLifecycle().setReloading(true);
                        result = mLockView.createView(mDirPath, true);
                    } else {
                        mLockView.getLifecycle().resume();
                    }
                }
                
                // An arg1 above zero finishes the screen, but only once a view was produced.
                if (result != null && newFilterDraw) {
                    dismissLockscreen();
                }
                break;
            default:
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }

	/**
	 * Settings initialisation is skipped for this handler.
	 */
	@Override
	protected void initCoreServices() {
	}
	
	@Override
	public boolean initialize(Context mContext, Handler mUIHandler) {
		Logger.getInstance().debug("beautifulweatherHandler", "beautifulweatherHandler");
        return super.initialize(mContext, mUIHandler);
    }
}
