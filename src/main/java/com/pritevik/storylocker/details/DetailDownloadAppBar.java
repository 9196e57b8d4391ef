/*
 * Shows an app's icon and a download progress button, inflated from a layout looked up by resource
 * name. bindApp stores the app data, resets the icon and works out a numeric button state from
 * whether the package is installed, its version, and whether its URL has a cached icon. Icon
 * loading runs on a separate BitmapLoadThread, and loadIconBitmap falls back to the bundled icon
 * drawable when the cache has none.
 */
package com.pritevik.storylocker.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DeviceUtils;

/**
 * 详情页底部的应用下载条
 *
 */
public class DetailDownloadAppBar extends FrameLayout {
    ProgressButton downloadButton;
    ImageView appIcon;
    DetailOpenApp appInfo;
    Bitmap iconBitmap = null;
    Handler mHandler = new BarImageHandler(this);

    public DetailDownloadAppBar(Context context) {
        this(context, null);
    }

    public DetailDownloadAppBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailDownloadAppBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The layout and both view ids are resolved by name at run time, so renaming them in
        // resources breaks this lookup without any compile error.
        int id = getResources().getIdentifier("storyjar_detail_download_app_bar",
                "layout", getContext().getPackageName());
        LayoutInflater.from(getContext()).inflate(id, this);

        int appIconId = getResources().getIdentifier("appIconIV", "id",
                getContext().getPackageName());
        int downloadButtonId = getResources().getIdentifier("downloadProgressBtn", "id",
                getContext().getPackageName());
        appIcon = (ImageView) findViewById(appIconId);
        downloadButton = (ProgressButton) findViewById(downloadButtonId);
    }

    /**
     * Sets the button state from the new app right away, then starts a BitmapLoadThread for this
     * bar, which loads the new app's icon in place of any earlier one.
     */
    public void bindApp(DetailOpenApp appInfo) {
        this.appInfo = appInfo;
        // Cleared so the icon of the previously bound app is not kept while the new one loads.
        iconBitmap = null;
        downloadButton.setAppInfo(appInfo);
        refreshButtonState();
        new BitmapLoadThread(this).start();
    }


    /**
     * State stays 0 when no app is bound or its package name is empty; otherwise installed
     * packages go through the version check and the rest through the URL check.
     */
    public void refreshButtonState() {
        int state = 0;
        if (appInfo != null) {
            String pkgName = appInfo.getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                if (DeviceUtils.isAppInstalled(getContext(), pkgName)) {
                    // 判断已安装应用版本
                    state = checkInstalledVersion(getContext(), pkgName);
                } else {
                    state = getUrlStatus();
                }
            }
        }

        downloadButton.setState(state);
    }

    /**
     * Returns 7 for an installed app unless it has a launch activity and its installed version
     * fails the eligibility check against appInfo's version name, which gives 0; an empty launch
     * activity always yields 7.
     */
    private int checkInstalledVersion(Context context, String pkgName) {
        int state = 7;
        String launchActivity = appInfo.getLaunchActivity();
        if (!TextUtils.isEmpty(launchActivity)) {
            if (!DeviceUtils.isVersionEligible(context, pkgName, appInfo.getVersionName())) {
                state = 0;
            }
        }
        return state;
    }

    /**
     * Example: a non-empty URL whose icon is already in the store cache gives 4; an empty URL or a
     * URL with no cached icon gives 0.
     */
    private int getUrlStatus() {
        int state = 0;
        String url = appInfo.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (StoreManager.hasIconCache(url)) {
                state = 4;
            } else {
                state = 0;
            }
        }
        return state;
    }

    /**
     * Reads the icon for url from the download app icon cache folder; a null result means there is
     * no usable cached file, so the drawable named icon is decoded instead.
     */
    final Bitmap loadIconBitmap(String url){
        Bitmap bmp = StoreManager.loadBitmapFromDir(url,
                StoryConstants.getDownloadAppIconCache());
        // 如果从下载缓存中不能得到应用图标，则取默认图标
        if (bmp == null) {
            int defResId = getContext().getResources().getIdentifier("icon", "drawable",
                    getContext().getPackageName());
            bmp = BitmapFactory.decodeResource(getContext().getResources(), defResId);
        }
        return bmp;
    }

}
