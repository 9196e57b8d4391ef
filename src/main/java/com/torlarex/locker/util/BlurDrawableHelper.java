/*
 * Builds drawables from the current lock-screen wallpaper for blurred backgrounds. loadBlurBitmap
 * takes the stored wallpaper path and tries the thumbnail, then the full wallpaper, then the
 * default wallpaper for that path, stopping at the first non-empty bitmap. A lazily created
 * singleton keeps the last plain drawable in a field. createBlurDrawable passes that drawable's
 * bitmap through KeyguardUtils.getBlurBitmap, and clearDrawable drops the kept drawable.
 * applySaturation darkens any drawable with a colour filter.
 */
package com.torlarex.locker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.StoreHelper;

public class BlurDrawableHelper {
    private static BlurDrawableHelper instance;
    private Drawable drawable = null;
    private static String cachedPath = null;


    /**
     * Creates the instance on first call, with no synchronization involved.
     */
    public static BlurDrawableHelper getInstance() {
        if (instance == null) {
            instance = new BlurDrawableHelper();
        }
        return instance;
    }


    public Drawable createDrawable(Context context) {
        Bitmap bitmap = loadBlurBitmap(context);
        drawable = new BitmapDrawable(null, bitmap);
        return drawable;
    }

    public static Bitmap loadBlurBitmap(Context context) {
        String path = KeyguardPreferences.getCurrentWallpaperPath(context);
        Log.e("ComGetKeyguardDrawable", "setBlurBackground--path=" + path);
        Bitmap bitmap = StoreHelper.loadThumbnailBitmap(context, path, (BitmapItem) null);

        // Each fallback runs only when the previous load gave an empty bitmap. The last result is
        // returned as it is, even if it is still empty.
        if (BitmapUtils.isBitmapEmpty(bitmap)) {
            bitmap = StoreHelper.loadWallpaperBitmap(context, path, (BitmapItem) null);
        }
        if (BitmapUtils.isBitmapEmpty(bitmap)) {
            bitmap = StoreHelper.getInstance().getDefaultWallpaper(context, path, null);
        }
        return bitmap;
    }


    public Drawable createBlurDrawable(Context context){
        if(drawable == null){
            createDrawable(context);
        }
        if(drawable instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable) createDrawable(context)).getBitmap();
            Bitmap blurBitmap = KeyguardUtils.getBlurBitmap(context, bitmap, false);
            return new BitmapDrawable(null, blurBitmap);
        }

        return null;
    }


    public void clearDrawable(){
        if(drawable != null){
            drawable = null;
        }
    }

    /**
     * Darkens the drawable by scaling its colour channels with 1 - sat.
     *
     * @param drawable
     * @param sat 0 keeps the colours, 1 turns them black
     */
    public Drawable applySaturation(Drawable drawable, float sat){
        ColorMatrix colorMatrix = new ColorMatrix();
        // Example: sat 0.3 gives v 0.7, so a channel value of 200 becomes 140, while alpha is
        // multiplied by 1 and stays unchanged.
        float v =  1.0f- sat;
        colorMatrix.set(new float[]{ v,0,0,0,0, 0,
                v,0,0,0, 0,0,
                v,0,0, 0,0,0,
                1,0
        });

        drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return drawable;
    }
}
