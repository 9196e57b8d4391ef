/*
 * Static helpers for sharing. They hold the current content and callback that HelperActivity reads
 * in onCreate, recycle the content's thumbnail, download an image over HTTP and shrink large
 * bitmaps. scaleBitmap returns bitmaps under 32 KB unchanged. It resamples the rest with a
 * power-of-two sample size from calculateSampleSize.
 */
package com.pritevik.storylocker.socialize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pritevik.storylocker.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareUtil {
	//把content传递给HelperActivity
	private static ShareContent currentShare;
	//把回调函数传递给HelperActivity
	private static ShareCallback currentCallback;
	
	public static ShareContent getCurrentShare(){
	     return currentShare;
	}
	
	/**
	 * 回收当前分享内容的缩略图
	 */
	public static void release(){
	      // After this call the thumbnail must not be drawn; the content object itself stays in
	      // place.
	      recycle(getCurrentShare());
	}
	
	public static void recycle(ShareContent share) {
		if (share != null) {
			if (share.getThumbnail() != null) {
				Log.d("socialize", "recycle Image");
				share.getThumbnail().recycle();
			}
		}
	}
	
	public static ShareCallback getCurrentCallback(){
	    return currentCallback;
	}
	
	/**
	 * 根据url从网络下载图片.
	 */
	public static Bitmap downloadBitmap(String url) {
		// Stays null on an I/O failure, on running out of memory during decoding, or when the
		// stream is not a decodable image.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// A malformed URL throws MalformedURLException, which is an IOException, so it also
			// yields null.
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are closed in every case, the stream first.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

    /**
     * 大于等于32KB的图片按采样率重新解码缩小，reuse为true时回收原图
     */
    public static Bitmap scaleBitmap(Bitmap original, boolean reuse) {
        if (original == null) {
            return null;
        } else if (original.getByteCount() / 1024 < 32) {
            return original;
        }
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The bitmap is encoded to JPEG in memory at quality 100 so it can be decoded again with a
        // sample size; JPEG keeps no transparency.
        original.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] bytes = os.toByteArray();
        // Size ratio in 32 KB units: a 1024x1024 ARGB_8888 bitmap is 4096 KB, 4096/32 = 128, which
        // gives sample 16 and a 64x64 result.
        int sample = calculateSampleSize(original.getByteCount() / 1024 / 32);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap scaledBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, 
        		opts);
        // With reuse false the caller still owns the original; with true it is recycled and must
        // not be used again.
        if (reuse) {
            BitmapUtils.recycleBitmap(original);
        }
        return scaledBitmap;
    }
    
    /**
     * Maps the ratio to a power of two whose square just exceeds it, up to 32 for ratios below
     * 1024, so the pixel count shrinks roughly by the ratio; for example 3 gives 2, 20 gives 8,
     * and 2000 gives 64.
     */
    private static int calculateSampleSize(int imgSize) {
    	int sample = 2;
    	if (imgSize < 4) {
    		sample = 2;
    	} else if (imgSize < 16) {
    		sample = 4;
    	} else if (imgSize < 64) {
    		sample = 8;
    	} else if (imgSize < 256) {
    		sample = 16;
    	} else if (imgSize < 1024) {
    		sample = 32;
    	} else {
    		sample = 64;
    	}
    	return sample;
    }
}
