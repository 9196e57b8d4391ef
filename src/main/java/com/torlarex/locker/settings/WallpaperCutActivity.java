package com.torlarex.locker.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.widget.CropImageView;
import com.torlarex.locker.widget.CutImageView;

import java.io.IOException;

/**
 * Crops the current lock-screen wallpaper for the desktop: one screen ("desk_single", the
 * screen's shape) or all screens ("desk_muti", twice the screen's width), and applies the crop
 * with WallpaperManager.
 */
public class WallpaperCutActivity extends Activity {
    private static final String PREFS = "wallpaper_cut";

    String cutType;
    private CutImageView imageView;
    private CropImageView cropView;
    private Bitmap wallpaper;
    private final RectF imageRect = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_cut_layout);
        cutType = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cut_type", "desk_single");
        imageView = (CutImageView) findViewById(R.id.cut_image);
        cropView = (CropImageView) findViewById(R.id.cut_frame);
        imageView.setLayoutChangeListener(new CutImageCallback(this));
        findViewById(R.id.cut_desk_single).setOnClickListener(new DeskSingleClickListener(this));
        findViewById(R.id.cut_desk_muti).setOnClickListener(new DeskMutiClickListener(this));
        findViewById(R.id.cut_apply).setOnClickListener(new ApplyClickListener(this));
        findViewById(R.id.cut_close).setOnClickListener(new WallpaperCutCloseListener(this));
        new WallpaperLoadThread(this, 0).start();
    }

    /**
     * Runs on WallpaperLoadThread: the stored wallpaper file, else the default wallpaper.
     */
    final void loadWallpaper(long delayMillis) {
        SystemClock.sleep(delayMillis);
        String path = KeyguardPreferences.getCurrentWallpaperPath(this);
        Bitmap bitmap = StoreHelper.loadWallpaperBitmap(this, path, (BitmapItem) null);
        if (BitmapUtils.isBitmapEmpty(bitmap)) {
            bitmap = StoreHelper.getInstance().getDefaultWallpaper(this, path, null);
        }
        final Bitmap loaded = bitmap;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wallpaper = loaded;
                imageView.setImageBitmap(loaded);
                refreshCut();
            }
        });
    }

    /**
     * Fits the frame of the chosen type, centred, into the image as it is shown.
     */
    final void refreshCut() {
        if (wallpaper == null || imageView.getWidth() == 0) {
            return;
        }
        imageRect.set(0, 0, wallpaper.getWidth(), wallpaper.getHeight());
        imageView.getImageMatrix().mapRect(imageRect);
        imageRect.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        cropView.initBounds(imageRect.left, imageRect.right, imageRect.top, imageRect.bottom);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screens = "desk_muti".equals(cutType) ? 2f : 1f;
        float ratio = dm.heightPixels / (screens * dm.widthPixels);
        float width = imageRect.width();
        float height = width * ratio;
        if (height > imageRect.height()) {
            height = imageRect.height();
            width = height / ratio;
        }
        float left = imageRect.centerX() - width / 2;
        float top = imageRect.centerY() - height / 2;
        cropView.setFullOrSingScreen(left, left + width, top, top + height);
    }

    /**
     * Cuts the framed part out of the wallpaper and sets it as the desktop wallpaper.
     */
    final void apply() {
        if (wallpaper == null || imageRect.width() == 0) {
            return;
        }
        float scale = wallpaper.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropView.getCropLeft() - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropView.getCropTop() - imageRect.top) * scale));
        int w = Math.min(wallpaper.getWidth() - x, Math.round((cropView.getCropRight() - cropView.getCropLeft()) * scale));
        int h = Math.min(wallpaper.getHeight() - y, Math.round((cropView.getCropBottom() - cropView.getCropTop()) * scale));
        try {
            WallpaperManager.getInstance(this).setBitmap(Bitmap.createBitmap(wallpaper, x, y, w, h));
            KeyguardUtils.showToast(R.string.wallpaper_cut_applied, getApplicationContext());
            imageView.post(new WallpaperCutFinishRunnable(this));
        } catch (IOException e) {
            KeyguardUtils.showToast(R.string.wallpaper_cut_failed, getApplicationContext());
        }
    }

    /**
     * Keeps the chosen cut type for the next time.
     */
    final void saveCut() {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("cut_type", cutType).apply();
    }
}
