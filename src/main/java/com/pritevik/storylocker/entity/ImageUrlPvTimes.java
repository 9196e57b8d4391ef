/*
 * Immutable pairing of an image id with a timestamp string, without the URL that
 * ImageUrlPvAndTimes also carries.
 */
package com.pritevik.storylocker.entity;

public class ImageUrlPvTimes {
    private int imageId;
    private String timeStamp;

    public ImageUrlPvTimes(int imageId, String timeStamp) {
        this.imageId = imageId;
        this.timeStamp = timeStamp;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public String toString() {
        return "ImageUrlpvTimes" + " [imageId=" + imageId + ", timeStamp=" + timeStamp + "]";
    }
}
