package com.quadetia.framework.live_wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * 动态壁纸的实现接口：WallpaperSDK 把服务和引擎的回调转给它
 */
public interface WallpaperInterface {
    void onCreate(String dirFlag, WallpaperService service);

    void onChangeWallpaper();

    void onDestroy();

    void onCreate_Engine(SurfaceHolder surfaceHolder);

    void onDestroy_Engine();

    void onVisibilityChanged(boolean visible);

    void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height);

    void onSurfaceCreated(SurfaceHolder surfaceHolder);

    void onSurfaceDestroyed(SurfaceHolder surfaceHolder);

    void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder);

    void onDesiredSizeChanged(int width, int height);

    void onTouchEvent(MotionEvent motionEvent);
}
