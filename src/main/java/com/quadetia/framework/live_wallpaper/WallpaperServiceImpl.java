/*
 * Runs a live wallpaper whose service and engine lifecycle callbacks are all forwarded to the
 * static WallpaperSDK methods. On creation it reads a channel string from the manifest meta-data
 * into FrameworkCfg, and only then initializes WallpaperSDK with that channel. It also listens for
 * a "com.velvotia.livewallpaper.CHANGED" broadcast carrying a wallpaper path. That path goes
 * through a Handler to changeWallpaper, which applies it and logs the elapsed time.
 */
package com.quadetia.framework.live_wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.util.LogEx;

/**
 *  动态壁纸处理类。
 *
 */
public class WallpaperServiceImpl extends WallpaperService {
	private static final String TAG = "WallpaperServiceImpl";

	/**
	 * Registered in onCreate, then unregistered and set to null in onDestroy.
	 */
	private BroadcastReceiver mWallpaperChangedReceiver;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that calls
	 * onCreate. Message what 0 carries a wallpaper path in obj.
	 */
	Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();

		LogEx.getInstance().d(TAG, "onCreate()++");

		// 读取渠道号
		try {
			// If there is no meta-data block, ai.metaData is null and the getString call throws.
			// That, or a missing package, is swallowed, and the channel stays at whatever
			// FrameworkCfg already held.
			PackageManager pm = getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			FrameworkCfg.setChannel(ai.metaData.getString("IBIMUYUCHANNEL"));
		} catch (Exception ex) {
		}

		WallpaperSDK.checkDexClassLoader(getApplicationContext(), "serviceDex");
		// The channel has to be set above first, because this call reads it back from
		// FrameworkCfg.
		WallpaperSDK.onCreate(FrameworkCfg.getChannel(), this);

		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					String livewallpaperPath = (String)msg.obj;
					// bForce is false here, so a successful apply also calls
					// WallpaperSDK.onChangeWallpaper.
					changeWallpaper(WallpaperServiceImpl.this, livewallpaperPath, false);
				}
				super.handleMessage(msg);
			}			
		};
		
		mWallpaperChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String livewallpaperPath = intent.getStringExtra("velvotia_livewallpaper_path");
				// A missing or empty path extra is ignored.
				if (livewallpaperPath != null && livewallpaperPath.length() > 0) {
					// This drops any change that is still queued, so only the newest path gets
					// applied. For example, if paths A then B arrive before the handler runs, A is
					// removed and only B is applied.
					mHandler.removeMessages(0);
					Message msg = mHandler.obtainMessage(0, livewallpaperPath);
					mHandler.sendMessage(msg);
				}
			}			
		};
		
		IntentFilter filter = new IntentFilter("com.velvotia.livewallpaper.CHANGED");
		// Other apps send this broadcast, so the receiver is exported; from API 34 registering without the flag throws.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mWallpaperChangedReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mWallpaperChangedReceiver, filter);
		}

		LogEx.getInstance().d(TAG, "onCreate()--");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		LogEx.getInstance().d(TAG, "onDestroy()++");

		// The null check makes a repeated onDestroy skip unregisterReceiver, which throws
		// IllegalArgumentException for a receiver that is not registered.
		if (mWallpaperChangedReceiver != null) {
			unregisterReceiver(mWallpaperChangedReceiver);
			mWallpaperChangedReceiver = null;
		}

		WallpaperSDK.onDestroy();

		LogEx.getInstance().d(TAG, "onDestroy()--");
	}

	@Override
	public Engine onCreateEngine() {
		LogEx.getInstance().d(TAG, "onCreateEngine()");
		// Each call returns a new engine, and every engine calls the same static WallpaperSDK
		// methods.
		return new WallpaperEngine();
	}

	/**
	 * Each callback passes its arguments to the matching WallpaperSDK method first and then logs.
	 */
	public class WallpaperEngine extends Engine {
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			WallpaperSDK.onCreate_Engine(surfaceHolder);
			// Without this call, onTouchEvent receives no MotionEvents.
			setTouchEventsEnabled(true);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onCreate()");
		}

		@Override
		public void onDestroy() {
			WallpaperSDK.onDestroy_Engine();
			LogEx.getInstance().d(TAG, "WallpaperEngine.onDestroy()");
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			WallpaperSDK.onVisibilityChanged(visible);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onVisibilityChanged(), visible=" + visible);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			WallpaperSDK.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onOffsetsChanged()");
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			WallpaperSDK.onSurfaceChanged(holder, format, width, height);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onSurfaceChanged()");
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			WallpaperSDK.onSurfaceCreated(holder);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onSurfaceCreated()");
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			WallpaperSDK.onSurfaceDestroyed(holder);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onSurfaceDestroyed()");
		}

		@Override
		public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
			WallpaperSDK.onSurfaceRedrawNeeded(holder);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onSurfaceRedrawNeeded()");
		}

		@Override
		public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
			WallpaperSDK.onDesiredSizeChanged(desiredWidth, desiredHeight);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onDesiredSizeChanged()");
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			WallpaperSDK.onTouchEvent(event);
			LogEx.getInstance().d(TAG, "WallpaperEngine.onTouchEvent()");
		}
	}

	/**
	 * A null or empty path only logs an error. bForce true skips the onChangeWallpaper
	 * notification. Exceptions from onChangeWallpaper are swallowed, but exceptions from
	 * applyWallpaper propagate to the caller.
	 */
	static void changeWallpaper(Context context, String wallpaperPath, boolean bForce) {
		if (wallpaperPath == null || wallpaperPath.length() <= 0) {
			LogEx.getInstance().e(TAG, "changeWallpaper(), path is null!");
			return;
		}

		LogEx.getInstance().d(TAG, "changeWallpaper(), used livewallpaper path=" + wallpaperPath);

		// The timing covers the apply and the notification, and it is logged even when
		// applyWallpaper returns false.
		long ts = System.currentTimeMillis();

		if (WallpaperSDK.applyWallpaper(context, wallpaperPath)) {
			if (!bForce) {
				try {
					WallpaperSDK.onChangeWallpaper();
				} catch (Exception ex) {
				}
			}
		} else {
			LogEx.getInstance().e(TAG, "changeWallpaper(), applyWallpaper() return false!");
		}

		String toal = Long.valueOf((System.currentTimeMillis() - ts)).toString();
		LogEx.getInstance().d(TAG, "changeWallpaper(), change wallpaper need " + toal + " ms");
	}

}
