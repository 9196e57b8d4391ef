/*
 * Serializable payload that HelperActivity receives in its launch intent. Channel and type are
 * fixed at construction; text, URLs, the local image path and the share id are set afterwards. The
 * decoded bitmap is transient, so it never crosses the intent, and the worker tasks fill it in
 * after delivery.
 */
package com.torlarex.locker.keyguard.socialize;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private ShareChannel channel;

    private ShareType shareType;

    /**
     * Has no setter in this class and is protected, so only this package or subclasses can assign
     * it; otherwise it stays null.
     */
    protected String appName;

    private String targetUrl;

    private String imageTitle;
    private String imageContent;
    private String imageLocalUrl;
    private byte[] imageData;
    private transient Bitmap bitmap;

    private byte[] thumbData;

    private String webPageTitle;
    private String webPageContent;
    private String webPageIconUrl;

    /**
     * Passed to the ShareCallback in every success, cancel and error report made by HelperActivity
     * and QQShareListener.
     */
    private int shareId;

    /**
     * Neither argument is checked. A null share type later throws in HelperActivity's switches.
     */
    public ShareContent(ShareChannel channel, ShareType shareType) {
        this.channel = channel;
        this.shareType = shareType;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public ShareChannel getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getWebPageTitle() {
        return webPageTitle;
    }

    public void setWebPageTitle(String webPageTitle) {
        this.webPageTitle = webPageTitle;
    }

    public String getWebPageContent() {
        return webPageContent;
    }

    public void setWebPageContent(String webPageContent) {
        this.webPageContent = webPageContent;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
    }

    public String getWebPageIconUrl() {
        return webPageIconUrl;
    }

    public void setWebPageIconUrl(String webPageIconUrl) {
        this.webPageIconUrl = webPageIconUrl;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }
}
