/*
 * Holds the display data of one caption (text, sizes, colors, image stats, source) and decides
 * what its action link does. resolveLinkState reads linkMode, url and openApp to choose a
 * LinkState; for app links it checks whether the package is installed, then either resolveAppState
 * (version check) or resolveUrlState picks the state. getButtonText then chooses its label from
 * that state. Set the link fields before calling resolveLinkState, because until it runs linkState
 * stays NONE and getButtonText returns buttonText.
 */
package com.pritevik.storylocker.entity;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.DeviceUtils;

public class Caption {
    private String mTitle;
    private String content;
    private String url;
    private int imageId;
    private int translucentColor;
    private String actionText;
    private ImageStat imageStat;
    private String detailText;
    private DetailOpenApp openApp;
    private int titleSize;
    private int summarySize;
    private int linkType;
    private String appName;
    private String summary;
    private String buttonText;
    /**
     * resolveLinkState reads 1 as a plain url link, 2 as an app link and 3 as a url link; 0 and
     * any other value give NONE.
     */
    private int linkMode = 0;
    /**
     * Written only by resolveLinkState; getButtonText reads it to pick a label.
     */
    private LinkState linkState = LinkState.NONE;
    private int color = 0xFFFF9000;
    private int moreDetailsColor = 0xFF27282A;
    private String source;
    private int backgroundColor;


    public enum LinkState{
        NONE,
        URL,
        DOWNLOAD,
        INSTALL,
        LAUNCH,
        APP_URL;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        this.mTitle = title;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public int getImageId() {
        return imageId;
    }
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    public void setTranslucentColor(int translucentColor) {
        this.translucentColor = translucentColor;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public ImageStat getStyle() {
        return imageStat;
    }

    public void setStyle(ImageStat imageStat) {
        this.imageStat = imageStat;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public DetailOpenApp getOpenApp() {
        return openApp;
    }

    public void setOpenApp(DetailOpenApp openApp) {
        this.openApp = openApp;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public LinkState getLinkState() {
        return linkState;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setSummarySize(int summarySize) {
        this.summarySize = summarySize;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMoreDetailsColor(int moreDetailsColor) {
        this.moreDetailsColor = moreDetailsColor;
    }

    /**
     * Recomputes linkState from the current fields. The result depends on the installed apps and
     * on StoreManager's icon cache, so it can change between calls even when the fields do not.
     */
    public void resolveLinkState(Context context){
        if(linkMode == 1){ // open url
            if(!TextUtils.isEmpty(url)){
                linkState = LinkState.URL;
            } else {
                linkState = LinkState.NONE;
            }
        } else if (linkMode == 2){
            // With no openApp this branch leaves linkState at its previous value instead of
            // resetting it to NONE.
            if(openApp != null){
                String packageName = openApp.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    // Example: package set and installed with an empty versionName gives LAUNCH;
                    // package set but not installed, openApp url set, open type "2" and an icon
                    // cached for that url gives INSTALL.
                    boolean appInstalled = DeviceUtils.isAppInstalled(context, packageName);
                    if (appInstalled) {
                        linkState = resolveAppState(context, packageName);
                    } else {
                        linkState = resolveUrlState();
                    }
                } else if(!TextUtils.isEmpty(openApp.getUrl())){
                    // With no package name only open type "1" sets APP_URL; any other type leaves
                    // linkState unchanged.
                    if("1".equals(openApp.getOpenType())){
                        linkState = LinkState.APP_URL;
                    }
                }
            }
        } else if (linkMode == 3){
            // Unlike mode 1, mode 3 sets URL without checking that url is non-empty.
            linkState = LinkState.URL;
        } else {
            linkState = LinkState.NONE;
        }
    }

    /**
     * Called only from resolveLinkState after openApp was checked non-null. An empty openApp url
     * gives NONE even when the caption has its own url.
     */
    private LinkState resolveUrlState(){
        LinkState state = LinkState.NONE;
        if(!TextUtils.isEmpty(openApp.getUrl())){
            if("1".equals(openApp.getOpenType())) { // open app url
                state = LinkState.APP_URL;
            }else if("2".equals(openApp.getOpenType())) { // open download
                state = StoreManager.hasIconCache(openApp.getUrl()) ? LinkState.INSTALL : LinkState.DOWNLOAD;
            } else if(!TextUtils.isEmpty(url)){
                state = LinkState.URL;
            }
        }
        return state;
    }

    /**
     * An empty needed version goes straight to LAUNCH. Otherwise LAUNCH requires
     * DeviceUtils.isVersionEligible; if that fails, the openApp url is tried before the caption
     * url.
     */
    private LinkState resolveAppState(Context context, String packageName){
        LinkState state = LinkState.NONE;
        String needVersion = openApp.getVersionName();
        if (!TextUtils.isEmpty(needVersion)) {
            boolean versionEligible = DeviceUtils.isVersionEligible(context, packageName, needVersion);
            if(versionEligible) { // open launchActivity
                state = LinkState.LAUNCH;
            } else {
                // If the openApp url is set but its open type is neither "1" nor "2", the state
                // stays NONE and the caption url is not tried.
                if(!TextUtils.isEmpty(openApp.getUrl())){
                    if("1".equals(openApp.getOpenType())) { // open app url
                        state = LinkState.APP_URL;
                    } else if("2".equals(openApp.getOpenType())) { // open download
                        state = StoreManager.hasIconCache(openApp.getUrl()) ? LinkState.INSTALL : LinkState.DOWNLOAD;
                    }
                } else if(!TextUtils.isEmpty(url)){
                    state = LinkState.URL;
                }
            }
        } else {
            state = LinkState.LAUNCH;
        }
        return state;
    }

    /**
     * DOWNLOAD, INSTALL and LAUNCH take their text from openApp; those states are only set while
     * openApp is non-null. URL, APP_URL and NONE all return buttonText.
     */
    public String getButtonText() {
        String txt = buttonText;
        switch (linkState){
            case DOWNLOAD:
                txt = openApp.getDownloadText();
                break;
            case INSTALL:
                txt = openApp.getInstallText();
                break;
            case LAUNCH:
                txt = openApp.getLaunchText();
                break;
            case URL:
            case APP_URL:
                txt = buttonText;
                break;
        }
        return txt;
    }

    public ImageStat getImageStat() {
        return imageStat;
    }

    /**
     * Returns the same field as getStyle and getImageStat.
     */
    public ImageStat getStat() {
        return imageStat;
    }

    /**
     * Same value as getUrl.
     */
    public String getLink() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
