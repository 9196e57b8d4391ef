/*
 * Loads a lockscreen implementation from a dex file with DexClassLoader and forwards
 * initialization and message calls to it. Each onInit overload ends in the four-argument form,
 * which builds a context for the target package. doInit wraps that context and the caller's in
 * MyContext, reads the channel from the target package's meta-data, and loads the implementation.
 * The channel must be set before loadClass runs, because the class name is built from it. The
 * loaded instance is static, so all instances share it.
 */
package com.quadetia.framework.lockscreen.load;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.pub.LoadDexInfo;
import com.velvotia.framework.util.LogEx;
import com.velvotia.framework.util.ThemeAndDexUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 从dex中加载锁屏的LockscreenServiceImpl类，
 * 并把初始化和消息调用转发给它。
 */

public class LockscreenService implements LockscreenInterface {
	/**
	 * This is the upper bound accepted by checkVersion.
	 */
	private static final int VERSION = 2; // 锁屏版本号
	private static final String CLASS_NAME = "com.quadetia.lockscreen.load.LockscreenServiceImpl"; // 渠道实现类不存在时加载的默认实现类
	/**
	 * After one successful load, later doInit calls reuse this instance. A null result is retried
	 * on the next doInit.
	 */
	private static LockscreenInterface mInterface;
	private static Class<?> mInterfaceClass;
	private static final String TAG = "Load.LockScreenService";

	private MyContext mContext;
	/**
	 * This default is replaced only by the onInit overload that takes packName, and the new value
	 * stays for later calls.
	 */
	private String mPackName = "com.velvotia.lockscreen";

	/* 初始化的回调接口 */
	public boolean onInit(Context context, Handler handler, int versionCode,
			String packName) {
		mPackName = packName;
		return onInit(context, handler, versionCode, true);
	}

	/* 初始化的回调接口 */
	@Override
	public boolean onInit(Context context, Handler handler, int versionCode) {
		return onInit(context, handler, versionCode, true);
	}
	
	/* 初始化的回调接口 */
	public boolean onInit(Context context, Handler handler) {
		return onInit(context, handler, 0);
	}
	
	public boolean onInit(Context context, Handler handler, int versionCode,
			boolean loadDex) {
		log("onCreate");
		Context pkgContext = context;
		// If createPackageContext fails, pkgContext remains the caller's context, so MyContext
		// then draws its class loader, resources and package name from the caller.
		if (loadDex) {
			try {
				pkgContext = context.createPackageContext(mPackName,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return doInit(context, pkgContext, versionCode, handler);
	}

	/* 初始化的回调接口 */
	public boolean doInit(final Context context, final Context pkgContext,
			final int versionCode, final Handler handler) {
		// The implementation and loadClass receive this wrapper, not the caller's context.
		mContext = new MyContext(context, pkgContext);
		log("doInit");
		
		//读取渠道号
		try {
			// The package manager comes from the base context, since MyContext does not override
			// it. Lookup failures are swallowed and the channel is left unchanged.
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(mPackName, PackageManager.GET_META_DATA);
			FrameworkCfg.setChannel(ai.metaData.getString("IBIMUYUCHANNEL"));
		} catch (Exception ex) {     
        }    
		
		if (mInterface == null) {
			mInterface = loadClass(mContext);
		}
		if (mInterface != null) {
			return mInterface.onInit(mContext, handler, versionCode);
		}
		return false;
	}

	public LockscreenInterface getLockscreenInterface () {
		return mInterface;
	}
	
	/* 从dex中加载锁屏实现类，优先加载渠道实现类 */
	public static final LockscreenInterface loadClass(Context context) {
		LockscreenInterface li = null;
		try {
			LoadDexInfo loadDexInfo = ThemeAndDexUtils
					.getLoadDexPath(context);
			// The dex file's directory becomes the native library search path, and the "dex"
			// directory holds the optimized output.
			loadDexInfo.dirPath = new File(loadDexInfo.path).getParent();
			FrameworkCfg.setLoadDexInfo(loadDexInfo);
			String libDir = FrameworkCfg.getDirGetter().getDir(context, "dex")
					.getAbsolutePath();

			Log.e(TAG, "loadDexInfo = " + loadDexInfo);
			DexClassLoader cl = new DexClassLoader(loadDexInfo.path, libDir,
					loadDexInfo.dirPath, context.getClassLoader());
			try {
				// For example, channel "abc" gives
				// com.velvotia.lockscreen.abc.LockscreenServiceImpl. A null channel concatenates
				// as "null".
				mInterfaceClass = cl.loadClass("com.velvotia.lockscreen."
						+ FrameworkCfg.getChannel() + ".LockscreenServiceImpl");
				li = (LockscreenInterface) mInterfaceClass
						.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				LogEx.getInstance().i(
						"No " + FrameworkCfg.getChannel()
								+ ".LockscreenServiceImpl,Now load default LockscreenServiceImpl");				
				// If the default class also fails, the outer catch leaves li null.
				mInterfaceClass = cl.loadClass(CLASS_NAME);
				li = (LockscreenInterface) mInterfaceClass
						.getDeclaredConstructor().newInstance();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return li;
	}

	public Class<?> getInterfaceClass() {
		return mInterfaceClass;
	}

	/**
	 * The parts are joined with no separator.
	 */
	private void log(String... msg) {
		StringBuilder sb = new StringBuilder();
		for (String m : msg) {
			sb.append(m);
		}
		Log.d(TAG, sb.toString());
	}

	/*
	 * 检查版本号是否在支持的范围内。
	 */
	@Override
	public boolean checkVersion(int versionNum) {
		// This accepts only values from 2 through VERSION. With VERSION 2, the value 1 gives
		// false, 2 gives true and 3 gives false.
		if (versionNum > 1 && versionNum <= VERSION) {
			return true;
		}
		return false;
	}

	@Override
	public Object onWrapperCall(Message msg) {
		// Returns null when no implementation is loaded.
		log("onWrapperCall");
		if (mInterface != null) {
			return mInterface.onWrapperCall(msg);
		}
		return null;
	}

	@Override
	public boolean onWrapperMsg(Message msg) {
		log("onWrapperMsg");
		if (mInterface != null) {
			return mInterface.onWrapperMsg(msg);
		}
		return false;
	}
	
	public static void setAppTag(String appTag) {
		FrameworkCfg.setAppTag(appTag);
	}

	/* 使用包Context的类加载器、资源和包名的Context */
	private static class MyContext extends ContextWrapper {
		private Context mPackContext;

		public MyContext(Context base, Context packContext) {
			super(base);
			mPackContext = packContext;
		}

		@Override
		public ClassLoader getClassLoader() {
			return mPackContext.getClassLoader();
		}

		@Override
		public Resources getResources() {
			return mPackContext.getResources();
		}

		@Override
		public String getPackageName() {
			return mPackContext.getPackageName();
		}
	}

}
