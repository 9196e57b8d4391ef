/*
 * Holds process-wide static guide flags and one guide state shared by every caller. Flags start
 * true. init loads the persisted ones from a private preferences file, and each setter that takes
 * a Context commits its key there before updating memory. The state records which guide is
 * showing: pages set it on show and return it to IDLE through reset, and isIdle lets a new guide
 * wait until none is active.
 */
package com.torlarex.locker.keyguard;

import android.content.Context;
import android.content.SharedPreferences;

public class Guide {
	/**
	 * The experience, new-wallpaper and experienceShown flags live only in memory. Neither init
	 * nor any setter persists them, so they return to true in a new process.
	 */
	private static boolean experienceEnabled = true;
	private static boolean newWallpaperEnabled = true;
	private static boolean clickTitleEnabled = true;//点击标题
	private static boolean scrollUpEnabled = true;
	private static boolean experienceShown = true;
	private static boolean clickLinkEnabled = true;//点击链接
	private static boolean expandNotificationEnabled = true;
	private static boolean clickUnreadEnabled=true;
	private static boolean slideAroundEnabled=true;
	private static boolean showDataEnabled=true;
	
	private static GuideState state = GuideState.IDLE;
	
	public enum GuideState {
		IDLE,CLICK_TITLE,SLIDE_AROUND, SCROLL_UP, NEW_WALLPAPER, EXPERIENCE, CLICK_LINK, EXPAND_NOTIFICATION,CLICK_UNREAD
	}
	
	public static void setExperienceEnabled(boolean enabled) {
		experienceEnabled = enabled;
	}
	
	public static boolean isNewWallpaperEnabled(){
	    return newWallpaperEnabled;
	}
	
	 public static void setNewWallpaperEnabled(boolean enabled) {
         newWallpaperEnabled = enabled;
     }
	

	public static boolean isScrollUpEnabled() {
		return scrollUpEnabled;
	}

	public static void setScrollUpEnabled(Context context, boolean enabled) {
		Guide.savePreference(context, "guide_scroll_up", enabled);
		Guide.scrollUpEnabled = enabled;
	}
	
	public static boolean isShowDataEnabled() {
        return  showDataEnabled;
    }

    public static void setShowDataEnabled(Context context, boolean enabled) {
        Guide.savePreference(context, "guide_show_data", enabled);
        Guide.showDataEnabled = enabled;
    }

	public static boolean isClickTitleEnabled() {
		return clickTitleEnabled;
	}

	public static void setClickTitleEnabled(Context context, boolean enabled) {
		Guide.savePreference(context, "guide_click_title", enabled);
		Guide.clickTitleEnabled = enabled;
	}

	public static boolean isExperienceShown() {
		return experienceShown;
	}
	
	public static boolean isClickLinkEnabled() {
		return clickLinkEnabled;
	}

	public static void setClickLinkEnabled(Context context, boolean enabled) {
		// This key is spelled differently from the others. init reads the same spelling, so both
		// must change together or the stored value is lost.
		Guide.savePreference(context, "guid_click_link", enabled);
		Guide.clickLinkEnabled = enabled;
	}
	

    public static boolean isExpandNotificationEnabled() {
        return expandNotificationEnabled;
    }

    public static void setExpandNotificationEnabled(Context context, boolean enabled) {
        Guide.savePreference(context, "guide_expand_notification", enabled);
        Guide.expandNotificationEnabled = enabled;
    }
    
    public static boolean isClickUnreadEnabled() {
        return clickUnreadEnabled;
    }

    public static void setClickUnreadEnabled(Context context, boolean enabled) {
        Guide.savePreference(context, "guide_click_unread", enabled);
        Guide.clickUnreadEnabled = enabled;
    }
    
    /**
     * commit writes synchronously and returns whether it succeeded. The setters ignore that result
     * and update the in-memory flag either way.
     */
    public static boolean savePreference(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com.torlarex.locker.keyguard_guide",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    
    /**
     * Until this runs, every persisted flag holds its default of true, so a dismissed guide would
     * count as enabled again.
     */
    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com.torlarex.locker.keyguard_guide",
                Context.MODE_PRIVATE);
        Guide.clickTitleEnabled = preferences.getBoolean("guide_click_title", true);
        Guide.scrollUpEnabled = preferences.getBoolean("guide_scroll_up", true);
        Guide.clickLinkEnabled = preferences.getBoolean("guid_click_link", true);
        Guide.clickUnreadEnabled = preferences.getBoolean("guide_click_unread", true);
        Guide.expandNotificationEnabled = preferences.getBoolean("guide_expand_notification", true);
        Guide.slideAroundEnabled =  preferences.getBoolean("guide_slide_around", true);
        Guide.showDataEnabled = preferences.getBoolean("guide_show_data", true);
    }
    
    public static GuideState getState() {
		return state;
	}
	
	public static void setState(GuideState s) {
		state = s;
	}
	
	public static boolean isGuideShowing() {
		return !isIdle();
	}

	/**
	 * A slide-around guide counts as shown once its flag is disabled, the inverse of
	 * isInScrollAroundStage.
	 */
	public static boolean isScrollAroundGuideShown() {
		return !slideAroundEnabled;
	}

	public static boolean isInScrollAroundStage() {
		return slideAroundEnabled;
	}

	public static boolean needShowScrollUpGuide() {
		return scrollUpEnabled;
	}

	public static boolean needShowNotificationGuide() {
		return expandNotificationEnabled;
	}

	public static boolean isIdle() {
		return state == GuideState.IDLE;
	}
	
	/**
	 * Touches only the state, never the persisted flags.
	 */
	public static void reset() {
		state = GuideState.IDLE;
	}

	public static boolean isSlideAroundEnabled() {
		return slideAroundEnabled;
	}

	public static void setSlideAroundEnabled(Context context, boolean enabled) {
		Guide.savePreference(context, "guide_slide_around", enabled);
		Guide.slideAroundEnabled = enabled;
	}
    
}
