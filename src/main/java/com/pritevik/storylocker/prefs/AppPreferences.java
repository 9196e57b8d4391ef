/*
 * Provides static getters and setters over one SharedPreferences file, which most of them open in
 * multi-process mode. Each getter supplies a default, and several also replace a stored
 * non-positive number or empty string with that default. There are two notification paths. Weakly
 * held boolean listeners are called by notifyStateChanged. A list of PreferenceChangeListener is
 * called only when setLimitDateSize commits a valid, changed value. The default for
 * limit_date_size comes from rateTable, keyed by the density bucket that AppConfig reports.
 */
package com.pritevik.storylocker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritevik.storylocker.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppPreferences {
    /**
     * Keys are held weakly, so registering a listener does not keep it alive; the caller must hold
     * its own reference or the entry can vanish. The tag is only the map value, and registering
     * the same listener again replaces its tag.
     */
    private static WeakHashMap<BooleanStateListener, String> stateListeners = new WeakHashMap<BooleanStateListener, String>();
    /**
     * Stays null until the first addSettingListener call. Listeners are notified in the order they
     * were added.
     */
    private static ArrayList<PreferenceChangeListener> changeListeners = null;
    
    public static interface BooleanStateListener {
        public void onStateChanged(boolean state);
    }
    
    public static void registerStateListener(BooleanStateListener listener, String tag) {
        stateListeners.put(listener, tag);
    }

    /**
     * Walks the live key set on the caller's thread. A listener must not register another listener
     * from onStateChanged, because the WeakHashMap iterator is fail-fast and would throw
     * ConcurrentModificationException.
     */
    protected static void notifyStateChanged(boolean value) {
		Set<BooleanStateListener> keySet = stateListeners.keySet();
		Iterator<BooleanStateListener> it = keySet.iterator();
		while (it.hasNext()) {
			it.next().onStateChanged(value);
		}
	}
    
    public static String getAreaMcc(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        // The default is the string "-1", which AppConfig.getAreaMcc treats as "not set".
        return preference.getString("area_mcc", String.valueOf(-1));
    }
    
    public static void setAreaMcc(Context context, String areaCode) {
        SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("area_mcc", areaCode);
        // commit() writes synchronously and returns whether it succeeded; that result is not used
        // here.
        editor.commit();
    }
    

    public static void setDownloadInAdvance(Context context, int day) {
        context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_MULTI_PROCESS).edit().putInt(
                "download_in_advance", day).commit();
    }

    public static int getDownloadInAdvance(Context context) {
        int day = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_MULTI_PROCESS).getInt(
                "download_in_advance", 0);
        // A stored negative count is reported as 0, so stored -3 returns 0.
        if (day > 0) {
            return day;
        } else {
            return 0;
        }
    }


    
    public static String getShowRate(Context context) {
    	return context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).
    			getString("show_rate", "1:1:8");
    }
    
    /**
     * apply() updates memory at once and writes to disk in the background. This differs from the
     * blocking commit() used by most other setters here.
     */
    public static void setShowRate(Context context, String rate) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit().
				putString("show_rate", rate).apply();
	}
    
    /**
     * Also written with apply(), so the call returns before the value reaches disk.
     */
    public static void setLocalMax(Context context, int max) {
    	context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit().
    			putInt("local_max", max).apply();
    }
    
    public static void setPraiseNumber(Context context, int max) {
    	context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit().
    			putInt("praise_number", max).apply();
    }
    
    public static void setConnectNetTime(Context context,String time){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("connect_net_time", time);
        editor.commit();
    }
    
    public static String getConnectNetTime(Context context){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        String time = preference.getString("connect_net_time", "00:00-01:00");
        // A stored empty string falls back to the same default as an unset key.
        if(time.isEmpty()){
        	time = "00:00-01:00";
        }
        return time;
    }
    
    public static void setAdShowRate(Context context,float adShowRate){
	    	SharedPreferences preference = context.getSharedPreferences(
	                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
	        SharedPreferences.Editor editor = preference.edit();
	        editor.putFloat("ad_show_rate", adShowRate);
	        editor.commit();
    }
    
    public static float getAdShowRate(Context context){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        float adShowRate = preference.getFloat("ad_show_rate", 1);
        // Non-positive rates are replaced by 1, so stored 0 or -0.5 both return 1.
        if(adShowRate<=0){
        	adShowRate=1;
        }
        return adShowRate;
    }
    
    public static void setPraiseWallpaperSaveDates(Context context,int praiseWallpaperSaveDates){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("praise_wallpaper_save_dates", praiseWallpaperSaveDates);
        editor.commit();
    }
    
    public static int getPraiseWallpaperSaveDates(Context context){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
    	int praiseWallpaperSaveDates = preference.getInt("praise_wallpaper_save_dates", 2);
        // Stored 0 or a negative number returns the default 2.
        if(praiseWallpaperSaveDates<=0){
        	praiseWallpaperSaveDates=2;
        }
        return praiseWallpaperSaveDates;
    }
    
    public static void setPraiseWallpaperSaveNumber(Context context,int praiseWallpaperSaveNumber){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("praise_wallpaper_save_number", praiseWallpaperSaveNumber);
        editor.commit();
    }
    
    public static int getPraiseWallpaperSaveNumber(Context context){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
    	int praiseWallpaperSaveNumber = preference.getInt("praise_wallpaper_save_number", 20);
        // Stored 0 or a negative number returns the default 20.
        if(praiseWallpaperSaveNumber<=0){
        	praiseWallpaperSaveNumber=20;
        }
        return praiseWallpaperSaveNumber;
    }
    
    public static void setPraiseWallpaperGetTime(Context context,String praiseWallpaperGetTime){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("praise_wallpaper_get_time", praiseWallpaperGetTime);
        editor.commit();
    }
    
    public static String getPraiseWallpaperGetTime(Context context){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
    	String praiseWallpaperGetTime = preference.getString("praise_wallpaper_get_time", "01:00");
        // A stored empty string returns the default "01:00".
        if(praiseWallpaperGetTime.isEmpty()){
        	praiseWallpaperGetTime="01:00";
        }
        return praiseWallpaperGetTime;
    }
    
    public static void setLogUploadTime(Context context,String logUploadTime){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("log_upload_time", logUploadTime);
        editor.commit();
    }
    
    public static String getLogUploadTime(Context context){
    	SharedPreferences preference = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
    	String logUploadTime = preference.getString("log_upload_time", "02:00");
        // A stored empty string returns the default "02:00".
        if(logUploadTime.isEmpty()){
        	logUploadTime="02:00";
        }
        return logUploadTime;
    }

	/**
	 * A null listener is ignored. An equal listener already in the list is not added again, so
	 * each listener is called at most once per change.
	 */
	public static void addSettingListener(PreferenceChangeListener listener) {
		if (listener != null) {
			if (changeListeners == null) {
				changeListeners = new ArrayList<PreferenceChangeListener>();
			}
			if (!changeListeners.contains(listener)) {
				changeListeners.add(listener);
			}
		}
	}
	
	/**
	 * Removes the first equal entry. A null listener, an empty or uncreated list, or a listener
	 * that was never added makes this a no-op.
	 */
	public static void removeSettingListener(PreferenceChangeListener listener) {
		if (listener != null && changeListeners != null && changeListeners.size() > 0
				&& changeListeners.contains(listener)) {
			changeListeners.remove(listener);
		}
	}
    
	// Validates the whitespace-stripped value, but stores the value as given
	public static void setLimitDateSize(Context context, String limitDateSize) {
		// "\\s*" removes every whitespace character, so "1, 2 ,5" becomes "1,2,5".
		String strippedSize = limitDateSize.replaceAll("\\s*", "");
		// matches() needs the whole string to be runs of digits or dots, each followed by at most
		// one comma. For example, "1,2,5" and "0.5,1," pass, while "1,,2", "a,1" and "" fail.
		Matcher m = Pattern.compile("([0-9.]+[,]?)+").matcher(strippedSize);
		// Compares the raw argument with the current value, whether stored or the default. An
		// identical string is neither written nor announced, but "1, 2" against "1,2" counts as a
		// change.
		if (m.matches() && !getLimitDateSize(context).equals(limitDateSize)) {
			boolean result = context.getSharedPreferences(
					"com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
					.putString("limit_date_size", limitDateSize)
					.commit();
			// Listeners hear only about a commit that succeeded, and they run in list order on the
			// caller's thread.
			if (result && changeListeners != null) {
				for (int i = 0; i < changeListeners.size(); i++) {
					changeListeners.get(i).onPreferenceChanged("limit_date_size", limitDateSize);
				}
			}
		}
	}
    
    public static String getLimitDateSize(Context context) {
    	// When nothing is stored, this uses the rateTable entry for the current density bucket.
    	// For example, bucket "xh" gives "1,2,4,10".
    	String limitDataSize = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_MULTI_PROCESS).getString("limit_date_size",
                		rateTable.get(AppConfig.getDensityBucket(context)));
        // A stored empty string also falls back to the density-bucket default.
        return !limitDataSize.isEmpty() ? limitDataSize :
        		rateTable.get(AppConfig.getDensityBucket(context));
    }
    
	/**
	 * This is the key that setLimitDateSize passes to onPreferenceChanged, so listeners can
	 * compare against it.
	 */
	public static String getLimitDateSizeKey() {
		return "limit_date_size";
	}
	
	/**
	 * Maps a density bucket name from AppConfig.getDensityBucket to a comma-separated list in the
	 * format that setLimitDateSize accepts.
	 */
	public static final HashMap<String, String> rateTable = new HashMap<String, String>();
	
	static {
		rateTable.put("h", "0.5,1,2,5");
		rateTable.put("xh", "1,2,4,10");
		rateTable.put("xxh", "1,3,5,10");
		rateTable.put("xxxh", "2,5,10,20");
	}
	/**
	 * Replaces the whole stored set with keyList; the entries are not merged with the old ones.
	 */
	public static void setPushUpdateWallpapers(Context context, Set<String> keyList) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.putStringSet("push_update_wallpaper", keyList).commit();
	}
	
	public static void setLimitData(Context context,float limitData) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.putFloat("limit_data", limitData).commit();
	}
	
	/**
	 * Returns 0 when the key has never been set.
	 */
	public static float getLimitData(Context context) {
		return context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS)
		.getFloat("limit_data", 0);
	}
	
	public static void setConsumedData(Context context,long consumeData) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.putLong("consumed_data", consumeData).commit();
	}
	
	public static long getConsumedData(Context context) {
		return context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_MULTI_PROCESS).getLong("consumed_data", 0);
	}
	
	/**
	 * An unset key yields a new empty HashSet. By the SharedPreferences contract, a set returned
	 * from storage must not be modified by the caller.
	 */
	public static Set<String> getPushUpdateWallpapers(Context context) {
		return context.getSharedPreferences(
				"com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).getStringSet("push_update_wallpaper", new HashSet<String>());
	}
	
	/**
	 * After removal, getPushUpdateWallpapers returns an empty set again.
	 */
	public static void clearPushUpdateWallpapers(Context context) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.remove("push_update_wallpaper").commit();
	}
	
	public static void setPushRecommendWord(Context context, String pushWord) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.putString("push_recommend_word", pushWord).commit();
	}
	
	public static String getPushRecommendWord(Context context) {
		return context.getSharedPreferences(
				"com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).getString("push_recommend_word", "");
	}

	public static void clearPushRecommendWord(Context context) {
		// Logs the removal before the key is deleted.
		DebugLogUtil.d("AppPreferencesBase", "removePushRecommendWord");
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.remove("push_recommend_word").commit();
	}
	
	public static void setPushRecommendWordDeadline(Context context, long deadline) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.putLong("push_recommend_word_deadline", deadline).commit();
	}
	
	/**
	 * Returns 0 when no deadline is stored.
	 */
	public static long getPushRecommendWordDeadline(Context context) {
		return context.getSharedPreferences(
				"com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).getLong("push_recommend_word_deadline", 0);
	}
	
	public static void clearPushRecommendWordDeadline(Context context) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit()
		.remove("push_recommend_word_deadline").commit();
	}
	
	/**
	 * The caller chooses the value returned when the flag has never been written.
	 */
	public static boolean getCopyOldStatisticsDataToJarYet(Context context, boolean defaultValue) {
		return context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_MULTI_PROCESS).getBoolean("copy_old_statictics_data_to_jar_yet", defaultValue);
	}
	
	public static void setCopyOldStatisticsDataToJarYet(Context context, boolean copyOldStatisticsDataToJarYet) {
		context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS).edit().
			putBoolean("copy_old_statictics_data_to_jar_yet", copyOldStatisticsDataToJarYet).commit();
	}

	public static void setShowTodayWallpapersDownloading(Context context, boolean show) {
		SharedPreferences preference = context.getSharedPreferences(
				"com.gionee.navi.keyguard_preferences", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("show_today_wallpapers_downloading", show);
		editor.commit();
	}
	/**
	 * Uses the same file name as the other accessors, but opens it with MODE_PRIVATE instead of
	 * MODE_MULTI_PROCESS; isDownloadAppUseData does the same.
	 */
	public static void setDownloadAppUseData(Context context, boolean allow) {
		SharedPreferences preference = context.getSharedPreferences(
				"com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("download_app_use_data", allow);
		editor.commit();
	}

	public static boolean isDownloadAppUseData(Context context) {
		return  context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
				Context.MODE_PRIVATE).getBoolean("download_app_use_data", false);
	}

	/**
	 * Receives the key and the new value. Among the methods here, only setLimitDateSize fires it.
	 */
	public interface PreferenceChangeListener {
		public void onPreferenceChanged(String key, String value);
	}
}
