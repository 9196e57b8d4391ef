/*
 * Reads telephony details (operator code, device and SIM identifiers, line number, cell location),
 * starts or installs apps through intents, and checks installed packages and their version names.
 * It also collapses the status bar through reflection. getDeviceId, getSimSerial and
 * getLine1Number catch exceptions and keep their empty default, while getOperatorCode and
 * getCellId do not catch what the telephony calls throw. isVersionEligible compares dotted
 * versions numerically part by part, and uses compareVersionPart for parts that are not plain
 * integers.
 */
package com.pritevik.storylocker.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtils {

	/**
	 * 获取运营商代码
	 */
	public static String getOperatorCode(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperator();
		// The operator string starts with the 3-digit MCC, so "12345" gives "123". A null value or
		// one shorter than 3 characters gives the empty string.
		return (operator != null && operator.length() >= 3) ? operator.substring(0,3) : "";
	}

	public static String getDeviceId(Context context) {
		String str = "";
		try{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId may itself return null, which replaces the empty default. Only a thrown
			// exception, such as a missing permission, keeps the empty string.
			str = tm.getDeviceId();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return str;
	}
	
	public static String getSimSerial(Context context) {
		String str = "";
		try{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// As with getDeviceId, a null from the platform is returned as null, and only an
			// exception leaves the empty string.
			str = tm.getSimSerialNumber();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return str;
	}

	public static String getLine1Number(Context context) {
		String str = "";
		
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null line number from the platform is returned unchanged, and only an exception
			// leaves the empty string.
			str = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
	}

    
    /**
     * 获取CellId,运营商、制式、SID、NID、BID
     * 如果不存在,返回空字符串
     * @param context context
     * @return CellId
     */
    public static String getCellId(Context context) {
    	String result = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tm.getNetworkOperator();
        // The literal text "null" is rejected, along with empty or too-short operator strings.
        if (TextUtils.isEmpty(operatorName) || operatorName.length() < 3 || "null".equals(operatorName)) {
            return result;
        }
        int mcc;
        int mnc;
        try {
            // The first 3 digits are the MCC and the rest the MNC, so "12345" gives 123 and 45. A
            // 3-character string makes parseInt fail on the empty remainder and returns empty.
            // parseInt drops leading zeros, so "12305" becomes prefix 123_5.
            mcc = Integer.parseInt(operatorName.substring(0, 3));
            mnc = Integer.parseInt(operatorName.substring(3));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return result;
        }
        String prefix = mcc + "_" + mnc;
        // CDMA output looks like 123_45_cdma_sid_nid_bid, and GSM output like
        // 123_45_gsm_lac_cid_psc. Any other or absent location leaves the result empty.
        if (tm.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
            if (cdmaCellLocation != null) {
                result = prefix + "_" + "cdma" + "_" + cdmaCellLocation.getSystemId() + "_" + cdmaCellLocation.getNetworkId() + "_" + cdmaCellLocation.getBaseStationId();
            }
        } else if (tm.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
            if (gsmCellLocation != null ) {
                result = prefix + "_" + "gsm" + "_" + gsmCellLocation.getLac() + "_" + gsmCellLocation.getCid() + "_" + gsmCellLocation.getPsc();
            }
        }
        return result;
    }
    
	public static void installApk(Context context, String apkPath) {
		// Asks the system to view the APK file URI with the package-archive MIME type.
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File apk = new File(apkPath);
		Uri data = Uri.fromFile(apk);
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
    
	public static void launchApp(Context context, DetailOpenApp app) {
		// Any exception while resolving or starting the intent is printed, and the method returns
		// normally.
		try {
			Intent intent = app.getIntent();
			PackageManager packageManage = context.getPackageManager();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			List<ResolveInfo> resolves = packageManage.queryIntentActivities(intent, 0x00000020);
			// 无法解析时改用应用的启动入口
			if (resolves.size() <= 0) {
				// When the stored intent resolves to no activity, the package's launcher intent is
				// used instead.
				intent = context.getPackageManager().getLaunchIntentForPackage(
						app.getPackageName());
			}
			context.startActivity(intent);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * 应用是否已经安装了
	 */
	public static Boolean isAppInstalled(Context context,String packageName) {
		// Scans every installed package's name and returns true on the first exact match.
		List<PackageInfo> packages = context.getPackageManager()
		.getInstalledPackages(0);
		
		if (packages == null || packages.size() <= 0) {
			return false;
		}
		
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equals(packageName)) {
				return true;
			}
		}
	
		return false;
	}
	
	  /**
	    * 查询本地包是否满足所需版本
	    * 
	    * @param packageName
	    * @param needVersion
	    * @return boolean
	    */
	   public static boolean isVersionEligible(Context context,String packageName, String needVersion) {
	       // A null or empty needVersion means no requirement, so the result is true.
	       if (!TextUtils.isEmpty(needVersion)) {
	           try {
	               String nativeVersion = context.getPackageManager().getPackageInfo(packageName,
	                       PackageManager.GET_ACTIVITIES).versionName;
	               DebugLogUtil.d("DeviceUtils","isNativeVersionEligibility nativeVersion: " + nativeVersion
	                       + "  needVersion: " + needVersion);
	               String[] nativeVersionCodeList = nativeVersion.split("\\.");
	               String[] needVersionCodeList = needVersion.split("\\.");
	               // Only the parts both versions have are compared, and the first unequal part
	               // decides. For example, installed 2.10.1 against needed 2.9 compares 2 = 2,
	               // then 10 > 9, and returns true.
	               int versionCount = Math.min(needVersionCodeList.length, nativeVersionCodeList.length);
	               for (int i = 0; i < versionCount; i++) {
	                   String nativeCode = nativeVersionCodeList[i];
	                   String needCode = needVersionCodeList[i];
	
	                   try {
	                       int nativeNumber = Integer.parseInt(nativeCode);
	                       int needCodeNumber = Integer.parseInt(needCode);
	                       if (nativeNumber < needCodeNumber) {
	                           return false;
	                       } else if (nativeNumber > needCodeNumber) {
	                           return true;
	                       }
	                   } catch (NumberFormatException e) {
	                       e.printStackTrace();
	                       int result = compareVersionPart(nativeCode, needCode);
	                       if (result < 0) {
	                           return false;
	                       } else if (result > 0) {
	                           return true;
	                       }
	                   }
	               }
	               // If all shared parts are equal, any extra parts in needVersion must be all
	               // zeros: 1.2 meets 1.2.0 but not 1.2.1. Extra installed parts are ignored, so
	               // 1.2.5 meets 1.2.
	               for (int i = versionCount; i < needVersionCodeList.length; i++) {
	                   if (!needVersionCodeList[i].matches("0*")) {
	                       return false;
	                   }
	               }
	
	           } catch (Exception e) {
	               e.printStackTrace();
	               return false;
	           }
	       }
	
	       return true;
	   }
	

	    private static int compareVersionPart(String v1, String v2) {

	        // Null sorts before any string, and two nulls are equal.
	        if (v1 == null) {
	            if (v2 == null) {
	                return 0;
	            } else {
	                return -1;
	            }
	        } else {
	            if (v2 == null) {
	                return 1;
	            }
	        }

	        // A longer part is larger whatever its content, and parts of equal length compare
	        // lexicographically. So 10a is greater than 9b by length, and 1b is greater than 1a.
	        int length1 = v1.length();
	        int length2 = v2.length();

	        if (length1 < length2) {
	            return -1;
	        } else if (length1 > length2) {
	            return 1;
	        }

	        return v1.compareTo(v2);
	    }
	
	
	public static void collapseStatusBar(Context context) {
		try {
			// The "statusbar" service and its collapse method are reached by reflection because
			// neither is public API. A null service, a missing method or a failed invoke is
			// printed and ignored.
			Object statusBarService = context.getSystemService("statusbar");
			Method method = null;

			// Android 4.2 之前的代码
			if (Build.VERSION.SDK_INT <= 16) {
				method = statusBarService.getClass().getMethod("collapse");
			} else {
				// From API 17 the method is named collapsePanels.
				method = statusBarService.getClass().getMethod("collapsePanels");
			}

			method.invoke(statusBarService);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
