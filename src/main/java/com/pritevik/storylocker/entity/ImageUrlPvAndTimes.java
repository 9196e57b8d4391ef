/*
 * Immutable record tying an image id to a pv URL and a timestamp kept as a string; toString prints
 * all three.
 */
package com.pritevik.storylocker.entity;

public class ImageUrlPvAndTimes {
    private int imageId;
    private String urlPv;
    /**
     * Held as the String given, with no format checked.
     */
    private String timeStamp;

    public ImageUrlPvAndTimes(int imageId, String urlPv, String timeStamp) {
        this.imageId = imageId;
        this.urlPv = urlPv;
        this.timeStamp = timeStamp;
    }

    public int getImageId() {
        return imageId;
    }

    public String getUrlPv() {
        return urlPv;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public String toString() {
        return "ImageUrlpvAndTimes" + " [imageId=" + imageId + ", urlPV=" + urlPv + ", timeStamp=" + timeStamp + "]";
    }
}
