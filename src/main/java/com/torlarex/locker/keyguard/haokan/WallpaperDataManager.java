/*
 * Syncs wallpaper praise statistics with a server. registerPraiseData runs a series of gate checks
 * and then queues WallpaperSyncTask on a shared pool. That task uses buildUploadJson on all stored
 * wallpapers, stores the counts that come back and calls cleanupOldWallpapers. fetchWallpapers
 * separately stamps one stat on a new thread. The single manager holds the application Context
 * that these helper tasks read.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.network.threadpool.NetworkTaskWrapper;
import com.pritevik.storylocker.network.threadpool.ThreadPoolHolder;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.debug.AppDebugLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 从壁纸DB获取赞统计，请求网络，并更新列表
 */
public class WallpaperDataManager {

    private final String TAG = WallpaperDataManager.class.getSimpleName();
    private static WallpaperDataManager instance;
    Context mContext;

    private WallpaperDataManager(Context context){
        this.mContext = context;
    }

    /**
     * Builds the instance on the first call from the caller's application Context. Contexts passed
     * in later calls are ignored.
     */
    public static WallpaperDataManager getInstance(Context context){
        if(instance == null){
            instance = new WallpaperDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public void fetchWallpapers(ImageStat wallpaper){
        // Each call starts its own thread rather than using the shared pool.
        new Thread(new WallpaperFetchTask(this, wallpaper)).start();
    }

    public void registerPraiseData(){
        // The checks run in order: OTA setting, connection, update switch, then data allowance.
        // The first one that fails returns with no sync.
        if (!NavilSettings.isOtaAllowed(mContext)) {
            return;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkConnected(mContext);
        if(!isNetworkAvailable){
            AppDebugLogger.debug(TAG, "registerPraiseData isNetworkAvailable:" + isNetworkAvailable);
            return;
        }

        boolean isUpdate = KeyguardPreferences.isWallpaperUpdateSwitch(mContext);
        if(!isUpdate){
            AppDebugLogger.debug(TAG, "registerPraiseData isUpdate:" + isUpdate);
            return;
        }

        // Without a data allowance only Wi-Fi passes; for example, a cellular-only connection
        // returns here.
        boolean isGprsOn = KeyguardPreferences.hasDataAllowance(mContext);
        if (!isGprsOn) {
            boolean isWifi = NetworkUtil.isWifi(mContext);
            if (!isWifi) {
                AppDebugLogger.debug(TAG, "registerPraiseData isDataAllow, isWifi: " + isGprsOn
                        + "," + isWifi);
                return;
            }
        }

        WallpaperSyncTask wallpaperSyncTask = new WallpaperSyncTask(this);
        NetworkTaskWrapper netWorkTask = new NetworkTaskWrapper(wallpaperSyncTask);
        ThreadPoolHolder.getInstance().execute(netWorkTask);
    }

    private String getUserId(){
        // Uses the cached id when one exists. Otherwise it requests an id from the server using
        // device info and caches the result.
        String userID = ClickThrottle.loadUserId(mContext);
        AppDebugLogger.debug(TAG,"userID  = "+userID);
        if(TextUtils.isEmpty(userID)){
            try {
                userID = NetworkClient.getInstance(mContext).requestUserId(DisplayUtils.getDeviceInfo(mContext));
                AppDebugLogger.debug(TAG,"userID result userID:" + userID);
                ClickThrottle.saveUserId(mContext, userID);
            } catch (NetException e) {
                // On failure the cached value, null or empty, is returned and nothing is saved.
                AppDebugLogger.logError(TAG, "" + e);
            }
        }
        return userID;
    }

    /**
     * Produces {"data":{"ui":user id,"dt":latest label,"imgs":[{"i":image id,"c":show
     * count},...]}} as a string. It returns null if any step throws.
     */
    String buildUploadJson(WallpaperList wallpapers) {
        JSONObject mainObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        String result = null;
        try {
            dataObject.put("ui", getUserId());
            // 找到当前列表最新标签的时间
            List<Wallpaper> filteredList = new ArrayList<Wallpaper>();
            for (Wallpaper wallpaper : wallpapers) {
                // Wallpapers without a label are left out of the latest-label search, but they
                // still appear in imgs below.
                String time = wallpaper.getCaption().getImageStat().getLabel();
                if (time != null) {
                    filteredList.add(wallpaper);
                }
            }
            if (filteredList.size() == 0) {
                // org.json removes a key that is put with a null value, so dt is absent when no
                // wallpaper has a label.
                dataObject.put("dt", null);
            } else {
                // The list is sorted by label string in descending order, so index 0 holds the
                // greatest label, which is the latest one when labels use one fixed-width time
                // format.
                Collections.sort(filteredList, new WallpaperTimeComparator(this));
                String lastTime = filteredList.get(0).getCaption().getImageStat().getLabel();
                dataObject.put("dt", lastTime);
            }
            JSONArray imgsArray = new JSONArray();
            for (Wallpaper wallpaper : wallpapers) {
                JSONObject imgObject = new JSONObject();
                imgObject.put("i", wallpaper.getImgId()); // ID
                imgObject.put("c", wallpaper.getCaption().getImageStat().getShowCount());
                imgsArray.put(imgObject);
            }
            dataObject.put("imgs", imgsArray);
            mainObject.put("data", dataObject);

            result = mainObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    final void cleanupOldWallpapers(){
        WallpaperList todayList = WallpaperDB.getInstance(mContext).queryTodayPraised();
        int wallpaperMaxLimit = KeyguardPreferences.getPraiseWallpaperSaveNumber(mContext);
        // Nothing is pruned unless today's praised list is longer than the saved-number
        // preference.
        if (todayList.size() > wallpaperMaxLimit) {
            Collections.sort(todayList, new WallpaperTimeSortComparator(this));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar tCal = Calendar.getInstance();
            // Sets the calendar to local midnight today, which is the base for the cutoff.
            tCal.set(Calendar.HOUR_OF_DAY, 0);
            tCal.set(Calendar.MINUTE, 0);
            tCal.set(Calendar.SECOND, 0);
            tCal.set(Calendar.MILLISECOND, 0);

            // change the wallpaper retain days
            int retainDays = KeyguardPreferences.getPraiseWallpaperSaveDates(mContext);

            // 86,400,000 ms per day. For example, retainDays 3 moves the cutoff back to midnight
            // three days before today. The 1000L keeps the product in long arithmetic.
            long timestamp = tCal.getTimeInMillis() - 1000L * 60 * 60 * 24 * retainDays;

            String subDate = sdf.format(new Date(timestamp));
            // Indexes 0 to 19, the 20 newest entries after the descending sort, are never reset
            // here.
            for (int i = 20; i < todayList.size(); i++) {
                Wallpaper pictureItem = todayList.get(i);
                // A positive result means the label sorts before the cutoff string, that is, it is
                // older. Such an entry has its operation status reset by ad id.
                if (subDate.compareTo(pictureItem.getCaption().getImageStat().getLabel()) > 0) {
                    WallpaperDB.getInstance(mContext).resetOperationStatus(
                            pictureItem.getAdId());
                }
            }
        }
    }

    /* Returns a random delay between 700 and 800 ms. */
    public int getRandomDelay(){
        Random randomGenerator = new Random();
        // nextInt(101) returns 0 to 100, so 800 itself can be returned.
        int delay = randomGenerator.nextInt(101);
        return 700 + delay;
    }
}
