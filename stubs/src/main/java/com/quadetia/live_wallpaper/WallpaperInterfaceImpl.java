package com.quadetia.live_wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quadetia.framework.live_wallpaper.WallpaperInterface;
import com.velvotia.framework.cfg.FrameworkCfg;

import java.io.File;

/**
 * Stand-in for the theme engine's live-wallpaper renderer (not rebuilt): it draws the applied
 * wallpaper image (wallpaper/default_desktop_wallpaper.jpg) stretched over the surface, and
 * redraws it when the wallpaper changes or the surface needs it.
 */
public class WallpaperInterfaceImpl implements WallpaperInterface {
    private WallpaperService service;
    private SurfaceHolder holder;

    public void onCreate(String dirFlag, WallpaperService service) {
        this.service = service;
    }

    public void onChangeWallpaper() {
        draw();
    }

    public void onDestroy() {
    }

    public void onCreate_Engine(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
    }

    public void onDestroy_Engine() {
        holder = null;
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            draw();
        }
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        draw();
    }

    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        draw();
    }

    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    public void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
        draw();
    }

    public void onDesiredSizeChanged(int width, int height) {
    }

    public void onTouchEvent(MotionEvent motionEvent) {
    }

    private void draw() {
        if (holder == null || service == null) {
            return;
        }
        File image = new File(FrameworkCfg.getDirGetter().getDir(service, "wallpaper"), "default_desktop_wallpaper.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        holder.unlockCanvasAndPost(canvas);
    }
}
