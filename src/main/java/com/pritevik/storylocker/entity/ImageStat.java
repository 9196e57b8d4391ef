/*
 * Mutable per-image tally of clicks, shows and shares, with a label and an ad id, all set through
 * plain setters.
 */
package com.pritevik.storylocker.entity;

public class ImageStat {
    private int imgId;
    /**
     * The three counters start at zero and the label at "NA"; imgId and adId are zero until set.
     */
    private int clickCount = 0;
    private int showCount = 0;
    private int shareCount = 0;
    private String label = "NA";
    private int adId;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * Replaces the count; nothing here adds to it.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

}
