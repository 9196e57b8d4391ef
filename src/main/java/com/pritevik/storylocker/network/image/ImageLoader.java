/*
 * Downloads an image URL as a decoded Bitmap or as raw bytes through HttpGetRequest. Each request
 * gets a 60-second timeout on a 2G network and 10 seconds otherwise.
 */
package com.pritevik.storylocker.network.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.image.request.HttpGetRequest;
import com.pritevik.storylocker.network.util.NetworkUtil;

import java.net.URL;

public class ImageLoader {

    private static ImageLoader instance = null;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
    }

    /**
     * Returns null without making a request when the context is null or NetworkUtil.buildUrl gives
     * no URL; with a null context the 2G check is also skipped, leaving the 10-second timeout.
     */
    public Bitmap loadBitmap(Context cxt, String imgUrl) throws NetException {
        // 判断是否为2g网络 从而设置超时时间图片加载超时60s 非2g网络超时10s
        int timeout = 10 * 1000;
        if (cxt != null && NetworkUtil.is2GNetwork(cxt)) {
            timeout = 60 * 1000;
        }
        HttpGetRequest request = new HttpGetRequest(timeout, "GET");
        URL url = NetworkUtil.buildUrl(imgUrl, null);
        Bitmap bitmap = null;
        if (url != null && cxt != null) {
            bitmap = request.getBitmap(url, cxt);
        }
        return bitmap;
    }

    /**
     * Same timeout and null rules as loadBitmap, but returns the body as bytes instead of decoding
     * it.
     */
    public byte[] loadBytes(Context cxt, String imgUrl) throws NetException {
        // 判断是否为2g网络 从而设置超时时间图片加载超时60s 非2g网络超时10s
        int timeout = 10 * 1000;
        if (cxt != null && NetworkUtil.is2GNetwork(cxt)) {
            timeout = 60 * 1000;
        }
        HttpGetRequest request = new HttpGetRequest(timeout, "GET");
        URL url = NetworkUtil.buildUrl(imgUrl, null);
        byte[] digest = null;
        if (url != null && cxt != null) {
            digest = request.getBytes(url, cxt);
        }
        return digest;
    }
}
