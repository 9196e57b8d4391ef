/*
 * Reads configuration text, such as URL domains and cache directory paths, by reflection from
 * public fields of a class loaded by name, and keeps each result in a static field after the first
 * lookup. Each getter passes a field name to getValue. A null result leaves its field null, so
 * that lookup runs again on the next call. The two int settings use 0 to mean not loaded yet.
 */
package com.pritevik.storylocker;

public class StoryConstants {

    private static String supportWallpaperTypeConfig;
    private static String testUrlDomain;
    private static String productionUrlDomain; //for production
    private static String wallpaperCache;
    private static String categoryCache;
    private static String musicCache;
    private static String detailIconCache;
    private static String downloadAppIconCache;
    private static String downloadAppCache;
    private static String socializeCache;

    /**
     * A loaded value of 0 cannot be told apart from not loaded, so it is looked up again on every
     * call.
     */
    private static int requestFrom = 0;
    private static int encrypt = 0;

    /**
     * Returns the field's value as text, or null when the class or field can't be found or read;
     * errors are printed, not thrown. The field must be static: passing cls as the target makes an
     * instance field raise IllegalArgumentException, which yields null.
     */
    private static String getValue(String key){
        String value = null;
        Class<?> cls;
        try {
            cls = (Class<?>) Class.forName("com.pritevik.storylockerjar.constant.ConstantJar");
            java.lang.reflect.Field fld = cls.getField(key);
            value = String.valueOf(fld.get(cls));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return value ;
    }

    public static String getSupportWallpaperTypeConfig() {
        if(supportWallpaperTypeConfig == null) {
            supportWallpaperTypeConfig = getValue("SUPPORT_WALLPAPER_TYPE_CONFIG");
        }
        return supportWallpaperTypeConfig;
    }

    public static String getTestUrlDomain() {
        if(testUrlDomain == null) {
            testUrlDomain = getValue("TEST_URL_DOMAIN");
        }
        return testUrlDomain;
    }

    public static String getProductionUrlDomain(){
        if(productionUrlDomain ==null){
            productionUrlDomain = getValue("PRODUCTION_URL_DOMAIN");
        }
        return productionUrlDomain;
    }

    public static int getRequestFrom(){
        if(requestFrom == 0){
            // Integer.valueOf throws NumberFormatException when the lookup gives null or
            // non-numeric text, and nothing here catches it.
            requestFrom = Integer.valueOf(getValue("REQUEST_FROM"));
        }
        return requestFrom;
    }

    public static String getWallpaperCache() {
        if(wallpaperCache ==null){
            wallpaperCache = getValue("WALLPAPER_CACHE");
        }
        return wallpaperCache;
    }

    public static String getCategoryCache() {
        if(categoryCache==null){
            categoryCache = getValue("CATEGORY_CACHE");
        }
        return categoryCache;
    }

    public static String getMusicCache() {
        if(musicCache ==null){
            musicCache = getValue("MUSIC_CACHE");
        }
        return musicCache;
    }

    public static String getDetailIconCache() {
        if(detailIconCache ==null){
            detailIconCache = getValue("DETAILICON_CACHE");
        }
        return detailIconCache;
    }

    public static String getDownloadAppIconCache() {
        if(downloadAppIconCache ==null){
            downloadAppIconCache = getValue("DOWNLOAD_APP_ICON_CACHE");
        }
        return downloadAppIconCache;
    }

    public static String getDownloadAppCache() {
        if(downloadAppCache ==null){
            downloadAppCache = getValue("DOWNLOAD_APP_CACHE");
        }
        return downloadAppCache;
    }

    public static String getSocializeCache() {
        if(socializeCache ==null){
            socializeCache = getValue("SOCIALIZE_CACHE");
        }
        return socializeCache;
    }

    public static boolean isEncrypt(){
       if(encrypt == 0){
           encrypt = Integer.valueOf(getValue("ENCRYPT"));
       }
       // Only a stored 1 counts as true; for example 2 gives false, and 0 triggers a fresh lookup
       // on each call.
       return (encrypt == 1);
    }

}
