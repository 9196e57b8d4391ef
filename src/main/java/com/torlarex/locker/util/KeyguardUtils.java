/*
 * Static helpers for the lock-screen app. They probe and turn off the system lock screen through
 * reflection on the hidden LockPatternUtils class, and open system or vendor settings screens
 * followed by a delayed guide dialog. They also blur bitmaps with RenderScript, set immersive
 * system-UI flags, show toasts and run app update checks. The update flow shares state with the
 * package's listener classes. autoCheckUpdate sets isUpdating and shows loadingDialog, then
 * UpdateResponseListener dismisses the dialog through mHandler and clears the flag. checkAppUpdate
 * instead registers UpdateStateListener and UpdateDialogButtonListener.
 */
package com.torlarex.locker.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevik.storylocker.network.util.NetworkUtil;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.AppVersion;
import com.torlarex.locker.widget.UpgradeCheckDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class KeyguardUtils {

	public static String getDefaultTag() {
		return "default";
	}

	/**
	 * 读取系统的禁止锁屏属性
	 * 
	 * @param context
	 * @return
	 */
	public static boolean readLockScreenDisabled(Context context) {
		// Defaults to false, so a missing class, constructor or method reads as "not disabled".
		// Only an exception thrown inside the constructor or isLockScreenDisabled itself turns the
		// result to true.
		boolean result = false;
		Class<?> lockPatternUtilsClz;
		try {
			lockPatternUtilsClz = Class
					.forName("com.android.internal.widget.LockPatternUtils");
			Constructor<?> constructor = lockPatternUtilsClz
					.getConstructor(Context.class);
			Object lockPatternUtilsObj = constructor.newInstance(context);
			Method isLockScreenDisabledMethod = lockPatternUtilsClz
					.getMethod("isLockScreenDisabled");
			result = (Boolean) isLockScreenDisabledMethod
					.invoke(lockPatternUtilsObj);
		} catch (ClassNotFoundException exception) {
			exception.printStackTrace();
		} catch (NoSuchMethodException exception) {
			exception.printStackTrace();
		} catch (InvocationTargetException exception) {
			Log.e("InvocationTargetException==>",
					"InvocationTargetException:"
							+ exception.getTargetException());
			result = true;
			exception.printStackTrace();
		} catch (InstantiationException exception) {
			exception.printStackTrace();
		} catch (IllegalAccessException exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 禁用系统锁屏
	 * 
	 * @param context
	 */
	public static boolean disableLockScreen(Context context) {
		// Starts true, and each caught reflection failure sets it to false, so true means both
		// hidden calls ran without throwing.
		boolean result = true;
		Class<?> lockPatternUtilsClz;
		try {
			lockPatternUtilsClz = Class
					.forName("com.android.internal.widget.LockPatternUtils");
			Constructor<?> constructor = lockPatternUtilsClz
					.getConstructor(Context.class);
			Object lockPatternUtilsObj = constructor.newInstance(context);
			Method clearLockMethod = lockPatternUtilsClz.getMethod("clearLock",
					boolean.class);
			Method setLockScreenDisabledMethod = lockPatternUtilsClz
					.getMethod("setLockScreenDisabled", boolean.class);
			// clearLock(false) runs before setLockScreenDisabled(true). If the first call throws,
			// the second is never attempted and the method returns false.
			clearLockMethod.invoke(lockPatternUtilsObj, false);
			setLockScreenDisabledMethod.invoke(lockPatternUtilsObj, true);
		} catch (ClassNotFoundException exception) {
			result = false;
			exception.printStackTrace();
		} catch (NoSuchMethodException exception) {
			result = false;
			exception.printStackTrace();
		} catch (InvocationTargetException exception) {
			result = false;
			exception.printStackTrace();
		} catch (InstantiationException exception) {
			result = false;
			exception.printStackTrace();
		} catch (IllegalAccessException exception) {
			result = false;
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 打开系统选择图案页面
	 * 
	 * @param context
	 */
	public static void openChooseLockSettings(Context context) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.ChooseLockGeneric"));
		// The context need not be an Activity, so settings start in a new task. The guide dialog
		// follows 500 ms later, also with a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		showGuidDialog(context,
				context.getResources().getString(R.string.guid_dialog_chose_none),
				true);
	}

	/**
	 * 判断通知开关是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		String pkgName = context.getPackageName();
		final String flat;
		ComponentName cn = null;
		// API 18 and up read the colon-separated list of enabled notification listeners, while
		// older releases read the enabled accessibility services list. Either way the app counts
		// as enabled when any entry's package equals this package.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			flat = Settings.Secure.getString(context.getContentResolver(),
					"enabled_notification_listeners");
			if (!TextUtils.isEmpty(flat)) {
				final String[] names = flat.split(":");
				for (int i = 0; i < names.length; i++) {
					// Malformed entries unflatten to null and are skipped, so one bad entry does
					// not end the scan.
					cn = ComponentName.unflattenFromString(names[i]);
					if (cn != null) {
						if (TextUtils.equals(pkgName, cn.getPackageName())) {
							return true;
						}
					}
				}
			} else {
				return false;
			}
		} else {
			flat = Settings.Secure.getString(context.getContentResolver(),
					"enabled_accessibility_services");
			if (!TextUtils.isEmpty(flat)) {
				final String[] names = flat.split(":");
				for (int i = 0; i < names.length; i++) {
					cn = ComponentName.unflattenFromString(names[i]);
					if (cn != null) {
						if (TextUtils.equals(pkgName, cn.getPackageName())) {
							return true;
						}
					}
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 打开系统通知开关
	 * 
	 * @param context
	 * @param withNewFlag
	 */
	public static void openNotificationAccessSettings(Context context,
			boolean withNewFlag) {
		Intent intent = new Intent();
		if (withNewFlag) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Above API 18 the notification listener screen opens, while API 18 and below open
		// accessibility settings.
		if (android.os.Build.VERSION.SDK_INT > 18) {
			intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			context.startActivity(intent);
		} else {
			intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			context.startActivity(intent);
		}
		// Here the guide dialog's tip text is the application name.
		showGuidDialog(
				context,
				context.getResources().getString(
						R.string.application_name), withNewFlag);
	}

	/**
	 * 对位图进行模糊处理
	 * 
	 * @param context
	 * @param param
	 * @param recycle
	 * @param degree
	 * @return
	 */
	private static Bitmap blurBitmap(Context context, Bitmap param,
			boolean recycle, float degree) {
		// A null source is logged and yields null rather than an exception.
		if (param == null) {
			Log.e("AmigoKeyguardUtils",
					"getBlurBitmap with Degree:bitmap is null");
			return null;
		}
		long blurStartTime = SystemClock.uptimeMillis();
		// degree scales the bitmap before blurring. With degree 0.25, a 1080x1920 wallpaper is
		// blurred at 270x480, so the fixed radius covers more of the picture and less work is
		// done. A degree that rounds a side to 0 makes createBitmap throw.
		int width = (int) (param.getWidth() * degree);
		int height = (int) (param.getHeight() * degree);
		Bitmap outBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(param, width, height,
				false);
		RenderScript renderScript = RenderScript.create(context
				.getApplicationContext());
		ScriptIntrinsicBlur renderBlur = ScriptIntrinsicBlur.create(
				renderScript, Element.U8_4(renderScript));
		Allocation inData = Allocation.createFromBitmap(renderScript,
				scaledBitmap);
		Allocation outData = Allocation.createFromBitmap(renderScript,
				outBitmap);
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		renderBlur.setRadius(25.0f);
		renderBlur.setInput(inData);
		renderBlur.forEach(outData);
		outData.copyTo(outBitmap);
		// The recycle flag controls only the scaled intermediate, and outBitmap is returned in
		// every case.
		if (recycle) {
			scaledBitmap.recycle();
		}
		renderScript.destroy();
		long blurTime = SystemClock.uptimeMillis() - blurStartTime;
		AppDebugLogger.debug("AmigoKeyguardUtils",
				"getBlurBitmap with Degree -> blurTime with degree = "
						+ blurTime);
		return outBitmap;
	}

	/**
	 * 按资源中配置的缩放比例对位图进行模糊处理
	 * 
	 * @param context
	 * @param param
	 * @param recycle
	 * @return
	 */
	public static Bitmap getBlurBitmap(Context context, Bitmap param,
			boolean recycle) {
		// Parses the blur_degree resource text with Float.parseFloat. It must read as a plain
		// number, such as 0.25, or NumberFormatException is thrown.
		return blurBitmap(context, param, recycle, Float.parseFloat(context
				.getResources().getString(R.dimen.blur_degree)));
	}

	/**
	 * 延迟显示设置引导的dialog
	 * 
	 * @param context
	 * @param tipText
	 * @param withNewFlag
	 */
	private static void showGuidDialog(final Context context,
			final String tipText, final boolean withNewFlag) {
		// new Handler() binds to the calling thread's looper, so the caller needs a looper. The
		// 500 ms delay starts the guide dialog after the settings screen launch.
		new Handler().postDelayed(new GuidDialogLauncher(context, withNewFlag,
				tipText), 500);
	}

	/**
	 * Returns whether the device shows a software navigation bar.
	 * 
	 * @param context
	 * @return True if the navigation bar has a height and there is no
	 *         permanent menu key.
	 */
	public static boolean hasSoftNavigationBar(Context context) {
		boolean hasSoftwareNa = false;
		int navigationBarHeight = DisplayUtils
				.getNavigationBarHeight(context);
		AppDebugLogger.debug("AmigoKeyguardUtils", "navigationBarHeight--"
				+ navigationBarHeight);
		// A zero navigation-bar height means no soft bar. Otherwise the permanent menu key alone
		// decides, and the back and home key lookups are only logged.
		if (navigationBarHeight != 0) {
			boolean hasMenuKey = false;
			hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
			AppDebugLogger.debug("AmigoKeyguardUtils", "hasMenuKey--"
					+ hasMenuKey + ", hasBackKey--" + hasBackKey
					+ ", hasHomeKey--" + hasHomeKey);
			if (!hasMenuKey) {
				hasSoftwareNa = true;
			}
		}
		return hasSoftwareNa;
	}

	/**
	 * 设置全屏显示并将body显示在状态栏和虚拟按钮后面
	 */
	public static void setImmersiveUi(Context context, View view) {
		boolean hasSoftBar = hasSoftNavigationBar(context);
		// These layout flags let the view draw under the system bars. Example: on API 19 or newer
		// with a soft bar, the result is stable, layout-fullscreen, fullscreen, hide-navigation,
		// layout-hide-navigation and immersive-sticky.
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
		if (hasSoftBar) {
			flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		}

		// Below API 19 there is no sticky immersive flag, so low profile only dims the bars
		// instead.
		if (Build.VERSION.SDK_INT >= 19) {
			flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		if (view != null) {
			view.setSystemUiVisibility(flags);
		}
	}

	/**
	 * Posts to the main thread, whichever thread first touches KeyguardUtils (the settings blur
	 * runs on a worker thread).
	 */
	final static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * isUpdating stops autoCheckUpdate from starting a second check while one is pending.
	 * UpdateResponseListener clears it for statuses 1 to 4 but not for 0. loadingDialog is the
	 * dialog that DismissCheckingTask cancels.
	 */
	static boolean isUpdating = false;
	static UpgradeCheckDialog loadingDialog = null;

	public static void setUpdating(boolean f) {
		isUpdating = f;
	}

	/** Set while the settings screen is open from the lock screen; cleared on its resume. */
	static boolean settingsOpen = false;

	public static void setSettingsOpenFlag(boolean open) {
		settingsOpen = open;
	}

	/**
	 * Opens the app's page in the market so the user can rate it, and marks the praise as done.
	 * Without a market app nothing opens.
	 */
	public static void openPraisePage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("KeyguardUtils", "no market app", e);
		}
		// Marked whether or not a market app opened, since the catch only logs.
		KeyguardPreferences.markClickPraise(activity.getApplicationContext());
	}


	public static void autoCheckUpdate(Context context) {
		// Skips when OTA is disallowed or a check is already running. Otherwise the check is
		// forced, shows no automatic popup, is allowed on any network, and reports its result to
		// UpdateResponseListener.
		if (NavilSettings.isOtaAllowed(context) && !isUpdating) {
			showCheckingDialog(context);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UpdateResponseListener listener = new UpdateResponseListener(context);
			UmengUpdateAgent.setUpdateListener(listener);
			UmengUpdateAgent.forceUpdate(context);
		}
	}

	public static void checkAppUpdate(final Context context, int UI_style) {

		// On Wi-Fi, silentUpdate is called. Other networks lift the Wi-Fi-only limit and call
		// update. Either way, results reach UpdateStateListener, which maintains the update red
		// dot, and dialog buttons reach UpdateDialogButtonListener.
		if (NavilSettings.isOtaAllowed(context)) {
			boolean isWifi = NetworkUtil.isWifi(context);
			AppDebugLogger.debug("AmigoKeyguardUtils",
					"checkAppUpdate begin......isWifi:" + isWifi);
			UmengUpdateAgent.setDefault();
			UmengUpdateListener updateListener = new UpdateStateListener(context);
			UmengUpdateAgent.setUpdateListener(updateListener);
			UmengDialogButtonListener dialogListener = new UpdateDialogButtonListener(context);
			UmengUpdateAgent.setDialogListener(dialogListener);
			if (isWifi) {
				UmengUpdateAgent.silentUpdate(context);
			} else {
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(context);
			}
			// The UI style is set only after the check has been started.
			UmengUpdateAgent.setUpdateUIStyle(UI_style);
		}
	}

	public static void syncVersionCode(Context context) {
		int old = KeyguardPreferences.getLastVersionCode(context);
		int cur = AppVersion.getVersionCode(context);
		// Only an increase counts. After a newer build is installed, the stored code catches up
		// and the update red-dot flag is cleared, while an equal or lower code changes nothing.
		if (cur > old) {
			KeyguardPreferences.setLastVersionCode(context, cur);
			KeyguardPreferences.setAccortWithUpdatePoint(context, false);
		}
	}

	private static void showCheckingDialog(Context context) {
		// isUpdating is set before show, so it stays set even when show throws and the empty catch
		// swallows the error.
		isUpdating = true;
		loadingDialog = new UpgradeCheckDialog(context,
				context.getString(R.string.checking_version));
		try {
			loadingDialog.show();
		} catch (Exception e) {
		}
	}

	static void dismissCheckingDialog() {
		if (loadingDialog != null) {
			Runnable r = new DismissCheckingTask();
			// Posting to the main-thread handler with zero delay lets callers on any thread
			// dismiss the dialog once the current main-thread work finishes.
			mHandler.postDelayed(r, 0);
		}
	}

	public static void showToast(int resId, Context context) {
		showToastText(context.getResources().getString(resId), context);
	}

	public static void showToastText(String text, Context context) {
		RelativeLayout toastLayout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.keyguard_toast, null);
		TextView tv = (TextView) toastLayout.findViewById(R.id.toast_text);
		tv.setText(text);
		TypefaceUtils.setTypeface(tv,"font/Roboto-Light.ttf", context);
		Toast newToast = new Toast(context);
		newToast.setDuration(Toast.LENGTH_SHORT);
		newToast.setView(toastLayout);
		// Top gravity, pushed down by 0.66 times the value DisplayUtils.getDpi returns.
		newToast.setGravity(Gravity.TOP, 0,
				(int) (DisplayUtils.getDpi(context) * 0.66f));
		newToast.show();
	}

	/**
	 * 收起状态栏
	 * @param context
	 */
	public static void collapseStatusBar(Context context) {
		try {
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapseStatusBar = null;
			// The status bar service method is collapse on API 16 and below and collapsePanels
			// later. Any failure, such as a missing method, is only printed.
			if (Build.VERSION.SDK_INT <= 16) {
				collapseStatusBar = statusBarManager
						.getClass().getMethod("collapse");
			} else {
				collapseStatusBar = statusBarManager
						.getClass().getMethod("collapsePanels");
			}
			collapseStatusBar.invoke(statusBarManager);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 是否是中文操作系统
	 * @param context
	 * @return
	 */
	public static boolean isChineseLocale(Context context){
		Configuration config = context.getResources().getConfiguration();
		Locale locale = config.locale;
		// Matches only zh_CN and bare zh, so other Chinese locales such as zh_TW return false.
		return Locale.CHINA.equals(locale) || Locale.CHINESE.equals(locale);
	}
	
	public static boolean isSpecialChannel(Context context){
		String channel = context.getString(R.string.channel);
		// Compares against three literal channel names. Any other channel value, including an
		// empty one, returns false.
		if("googleplay".equals(channel) || "facebook".equals(channel) || "xender".equals(channel)){
			return true;
		}
		return false;
	}

	/**
	 * 打开自启动设置界面
	 * @param context
	 */
	public static void openAutoStartSettings(Context context) {
		// The first available vendor auto-start screen wins. When neither is available, nothing
		// opens and no guide dialog appears.
		if (isMiuiAutoStartAvailable(context)) {
			Intent intent = new Intent();
			intent.setAction("miui.intent.action.OP_AUTO_START");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			context.startActivity(intent);
			showGuidDialog(context, "miui_auto_start", false);
		} else if (isFlymeAutoStartAvailable(context)) {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.setComponent(new ComponentName("com.meizu.safe",
					"com.meizu.safe.security.AppSecActivity"));
			intent.putExtra("packageName", context.getPackageName());
			context.startActivity(intent);
			showGuidDialog(context, "flyme_auto_start", false);
		}
	}

	/**
	 * 是否有锁屏选择界面可以启动
	 * @param context
	 * @return
	 */
	public static boolean isChooseLockActivityAvailable(Context context) {
		return isActivityExported(context, "com.android.settings",
				"com.android.settings.ChooseLockGeneric");
	}

	/**
	 * 是否有flyme自启动界面
	 * @param context
	 * @return
	 */
	public static boolean isFlymeAutoStartAvailable(Context context) {
		return isActivityExported(context, "com.meizu.safe",
				"com.meizu.safe.security.AppSecActivity");
	}

	/**
	 * 是否有Miui自启动界面
	 * @param context
	 * @return
	 */
	public static boolean isMiuiAutoStartAvailable(Context context) {
		return isActionExported(context, "miui.intent.action.OP_AUTO_START");
	}

	/**
	 * 是否有flyme或miui自启动界面可以启动
	 * @param context
	 * @return
	 */
	public static boolean isAutoStartAvailable(Context context) {
		return (isFlymeAutoStartAvailable(context) || isMiuiAutoStartAvailable(context));
	}
	
	/**
	 * Resolves an explicit component and returns true only if some match is exported. A null or
	 * empty result means the screen cannot be started from here.
	 */
	private static boolean isActivityExported(Context context, String pkg,
			String clazz) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, clazz));
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (list != null) {
			for (ResolveInfo res : list) {
				if (res.activityInfo.exported) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
    private static boolean isActionExported(Context context, String action) {
        Intent intent = new Intent(action);
        // Same rule as isActivityExported, but the activity is resolved by action.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                32);
        if (list != null) {
            for(ResolveInfo res : list) {
                if (res.activityInfo.exported) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
