/*
 * Immutable pairing of an image id with a pv URL string, whose toString prints both fields.
 */
package com.pritevik.storylocker.entity;

public class ImageUrlPv {
    private int imageId;
    private String urlPv;

    public ImageUrlPv(int imageId, String urlPv) {
        this.imageId = imageId;
        this.urlPv = urlPv;
    }

    public int getImageId() {
        return imageId;
    }

    public String getUrlPv() {
        return urlPv;
    }

    @Override
    public String toString() {
        return "ImageUrlpv" + " [imageId=" + imageId + ", urlPV=" + urlPv + "]";
    }
}
