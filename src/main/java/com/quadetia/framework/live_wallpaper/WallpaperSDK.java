/*
 * Bridges a live wallpaper service and its engine to a WallpaperInterface implementation that is
 * found at run time, and writes picture wallpapers to disk. checkDexClassLoader must run first. It
 * stores the implementation in the static mWallpaperInterface, trying the app's own class loader
 * and then a dex file located through ThemeAndDexUtils. Until it succeeds, every lifecycle
 * forwarder does nothing. The apply methods instead build a wallpaper directory: a decoded image
 * becomes a JPEG plus manifest.xml and marker files, and ThemeAndDexUtils.applyWallpaper handles
 * inputs that don't decode as images.
 */
package com.quadetia.framework.live_wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.dirgetter.DefDirGetter;
import com.velvotia.framework.pub.LoadDexInfo;
import com.velvotia.framework.util.FileUtil;
import com.velvotia.framework.util.ThemeAndDexUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;

public class WallpaperSDK {
	/**
	 * Shared by every static method; null means no implementation has loaded yet or the last
	 * attempt failed.
	 */
	private static WallpaperInterface mWallpaperInterface = null;

	/**
	 * Replaced by the result of ThemeAndDexUtils.getLoadDexPath when the fallback path runs, then
	 * handed to FrameworkCfg.
	 */
	public static LoadDexInfo mLoadDexInfo = new LoadDexInfo();

	/**
	 * Holds the loader that loaded the dex implementation; it is set only on the fallback path.
	 */
	private static DexClassLoader mDexClassLoader;

	/**
	 * 检查动态加载类是否已经存在， 如果不存在，则动态加载 WallpaperInterfaceImpl 类
	 */
	public static void checkDexClassLoader(Context context, String dirFlag) {
		// 已经加载过了
		if (mWallpaperInterface != null) {
			// Once loaded, the implementation is kept for the life of the process, so a later call
			// with another dirFlag does not reload it.
			return;
		}

		try {
			// First attempt uses the implementation built into the app itself. Any failure here,
			// such as ClassNotFoundException or a failed cast, drops to the dex fallback.
			Class wallpaperInterfaceImplClass = context.getClassLoader().loadClass("com.quadetia.live_wallpaper.WallpaperInterfaceImpl");
			Constructor constructor = wallpaperInterfaceImplClass.getDeclaredConstructor();
			Object implInstance = constructor.newInstance();
			mWallpaperInterface = (WallpaperInterface) implInstance;
		} catch (Exception ex) {
			try {
				mLoadDexInfo = ThemeAndDexUtils.getLoadDexPath(context, "wallpaper");
				File pathFile = new File(mLoadDexInfo.path);
				// dirPath is the dex file's parent folder, and the loader below also uses it as
				// the native library search path.
				mLoadDexInfo.dirPath = pathFile.getParent();
				FrameworkCfg.setLoadDexInfo(mLoadDexInfo);
				// The optimized output directory comes from the configured dir getter for dirFlag.
				String optimizedDirectory = FrameworkCfg.getDirGetter().getDir(context, dirFlag).getAbsolutePath();

				// the optimized dex must not be placed on external storage
				if (optimizedDirectory.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
					// DefDirGetter supplies the replacement directory for the same dirFlag.
					optimizedDirectory = new DefDirGetter().getDir(context, dirFlag).getAbsolutePath();
				}

				// The app's class loader is the parent, so WallpaperInterface resolves to the same
				// class on both sides and the cast below can succeed.
				mDexClassLoader = new DexClassLoader(mLoadDexInfo.path, optimizedDirectory, mLoadDexInfo.dirPath, context.getClassLoader());
				Class wallpaperInterfaceImplClass = mDexClassLoader.loadClass("com.quadetia.live_wallpaper.WallpaperInterfaceImpl");
				Constructor constructor = wallpaperInterfaceImplClass.getDeclaredConstructor();
				Object implInstance = constructor.newInstance();
				mWallpaperInterface = (WallpaperInterface) implInstance;
			} catch (Exception ex2) {
				// Both attempts failed; callers see this only as every forwarder doing nothing.
				mWallpaperInterface = null;
			}
		}
	}

	/**
	 * 动态壁纸 service onCreate 方法
	 */
	public static void onCreate(String dirFlag, WallpaperService service) {
		// While checkDexClassLoader has found no implementation, this and every forwarder below
		// does nothing.
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onCreate(dirFlag, service);
		}
	}

	/**
	 * 切换壁纸 接口
	 */
	public static void onChangeWallpaper() {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onChangeWallpaper();
		}
	}

	/**
	 * 动态壁纸 service onDestroy 方法
	 */
	public static void onDestroy() {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onDestroy();
		}
	}

	/**
	 * Engine onCreate方法
	 */
	public static void onCreate_Engine(SurfaceHolder surfaceHolder) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onCreate_Engine(surfaceHolder);
		}
	}

	/**
	 * Engine onDestroy方法
	 */
	public static void onDestroy_Engine() {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onDestroy_Engine();
		}
	}

	/**
	 * Engine onVisibilityChanged 方法
	 */
	public static void onVisibilityChanged(boolean visible) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onVisibilityChanged(visible);
		}
	}

	public static void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
	}

	public static void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onSurfaceChanged(surfaceHolder, format, width, height);
		}
	}

	public static void onSurfaceCreated(SurfaceHolder surfaceHolder) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onSurfaceCreated(surfaceHolder);
		}
	}

	public static void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onSurfaceDestroyed(surfaceHolder);
		}
	}

	public static void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onSurfaceRedrawNeeded(surfaceHolder);
		}
	}

	/**
	 * 桌面大小改变时被调用的接口
	 */
	public static void onDesiredSizeChanged(int width, int height) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onDesiredSizeChanged(width, height);
		}
	}

	public static void onTouchEvent(MotionEvent motionEvent) {
		if (mWallpaperInterface != null) {
			mWallpaperInterface.onTouchEvent(motionEvent);
		}
	}

	/**
	 * 应用更换壁纸
	 */
	public static boolean applyWallpaper(Context context, String wallpaperZipPath) {
		try {
			// Image files take this first route. Anything BitmapFactory cannot decode, such as a
			// zip, makes applyWallpaperFromFile return false. It then falls through to
			// ThemeAndDexUtils.applyWallpaper, which is given the same "wallpaper" directory.
			if (applyWallpaperFromFile(context, wallpaperZipPath)) {
				return true;
			}
			if (ThemeAndDexUtils.applyWallpaper(context, new File(wallpaperZipPath), FrameworkCfg.getDirGetter().getDir(context, "wallpaper"))) {
				return true;
			}
			return false;
		} catch (Exception e) {
			// An exception from either route is reported as false.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 应用更换壁纸 from picture
	 */
	public static boolean applyWallpaperFromPicture(Context context, Bitmap pictureBitmap) {

		boolean soft = false;
		FileOutputStream fos = null;
		try {
			File wallpaperDir = FrameworkCfg.getDirGetter().getDir(context, "wallpaper");
			String wallpaperPath = wallpaperDir.getAbsolutePath() + "/";
			// Clearing the directory first removes an earlier wallpaper's files, including its
			// success marker, before the new set is written.
			FileUtil.deleteFile(wallpaperDir);
			FileUtil.mkdirs(wallpaperDir);

			// The screen width in pixels is written into the manifest; for example, 1080 yields
			// screenWidth="1080".
			int desiredWidth = context.getResources().getDisplayMetrics().widthPixels;

			// 生成 manifest.xml文件
			FileWriter osw = null;
			try {
				File manifestFile = new File(wallpaperPath + "manifest.xml");
				FileUtil.createNewFile(manifestFile);
				osw = new FileWriter(manifestFile);
				osw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				osw.write("<Lockscreen screenWidth=\"" + desiredWidth + "\">");
				osw.write("<Image src=\"default_desktop_wallpaper.jpg\"/>");
				osw.write("</Lockscreen>");
				osw.flush();
			} catch (IOException e2) {
				e2.printStackTrace();
				// A failed manifest write aborts with false, before any image or marker exists.
				return soft;
			} finally {
				try {
					if (osw != null) {
						osw.close();
					}
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}

			File wallpaperFile = new File(wallpaperPath + "default_desktop_wallpaper.jpg");
			try {
				FileUtil.createNewFile(wallpaperFile);
				fos = new FileOutputStream(wallpaperFile);
				// Quality 100 is the highest JPEG setting. A false from compress aborts before the
				// marker files are created.
				if (!pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					return soft;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return soft;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
				}
			}

			try {
				// A failure to create enableScroll is only logged and does not stop the success
				// marker.
				FileUtil.createNewFile(new File(wallpaperPath + "enableScroll"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// 成功标志
			try {
				// success is written last, after the manifest and image, so its presence marks a
				// complete set. A failure to create it is still followed by true.
				FileUtil.createNewFile(new File(wallpaperPath + "success"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soft;
	}

	/**
	 * 应用更换壁纸 from file path
	 */
	public static boolean applyWallpaperFromFile(Context context, String picturePath) {
		try {
			// decodeFile returns null for a missing or undecodable file, which ends in false.
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
			if (bitmap != null) {
				boolean result = applyWallpaperFromPicture(context, bitmap);
				// The bitmap is recycled only after applyWallpaperFromPicture has finished writing
				// the JPEG from it.
				bitmap.recycle();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
