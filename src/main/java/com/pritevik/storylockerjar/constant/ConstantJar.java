/*
 * Holds server base addresses, request values, and the storage paths for wallpapers, categories,
 * music, icons, downloaded apps, favorites and social sharing.
 */
package com.pritevik.storylockerjar.constant;

import com.pritevik.storylocker.prefs.AppConfig;

public final class ConstantJar {
	public static final String TEST_URL_DOMAIN = "http://test-portal.example/lockimage/";
	public static final String PRODUCTION_URL_DOMAIN = "http://portal.example/lockimage/";

	public static final String PRODUCTION_URL_DOMAIN_INLAND = "http://portal.example/lockimage/";
	public static final String PRODUCTION_URL_DOMAIN_OVERSEA = "http://overseas.example/lockimage/";
	public static final String SUPPORT_WALLPAPER_TYPE_CONFIG = "001";

	public static final int REQUEST_FROM = 4;

	public static final int ENCRYPT = 1;

	/**
	 * Paths are built once, when the class initializes, from the storage root at that moment. Each
	 * ends with a slash so file names can be appended.
	 */
	public static final String WALLPAPER_CACHE = AppConfig.getStorageRoot() + "/Splash news/.cache/wallpaper/";

	public static final String CATEGORY_CACHE = AppConfig.getStorageRoot() + "/Splash news/.cache/category/";

	public static final String MUSIC_CACHE = AppConfig.getStorageRoot() + "/Splash news/.cache/music/";

	public static final String DETAILICON_CACHE = AppConfig.getStorageRoot() + "/Splash news/.cache/detail_icon/";

	public static final String DOWNLOAD_APP_ICON_CACHE = AppConfig.getStorageRoot() + "/Splash news/.cache/download_app_icon/";

	/**
	 * Unlike the other caches, downloaded apps sit outside the hidden .cache folder, directly
	 * inside the top folder that FAVORITE_FOLDER names.
	 */
	public static final String DOWNLOAD_APP_CACHE = AppConfig.getStorageRoot() + "/Splash news/download_app/";

	public static final String FAVORITE_FOLDER = AppConfig.getStorageRoot() + "/Splash news/";

	public static final String SOCIALIZE_CACHE = AppConfig.getStorageRoot() + "/Splash news/.cache/socialize/";

}
