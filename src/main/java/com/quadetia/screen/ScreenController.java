package com.quadetia.screen;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 渲染器调用的引擎管理接口
 */
public interface ScreenController {
    void unlock2();

    void unlockWithIntent(Intent intent);

    void setLockTimeout(long timeout);

    ScreenView openDefaultScreen(String tag, float value);

    void activate(String tag);

    void animateTo(String tag, float value, boolean immediate, boolean touchable);

    boolean isSupported();

    void onEventStart();

    void onEventEnd();

    void onEventPause();

    void onEventResume();

    void showProvider(String provider, String[] type, String page, String[] date, String options, String keywords, String[] extras, String[] weightSW);

    void pauseEngine();

    void initializeServices();

    void onTagHidden(String tag);

    void openPending(String tag, float value);

    void doExtraCommand(String extraCommand);

    ScreenView createScreenImage(int width, int height, Bitmap.Config config);

    void startIntent(Intent intent);

    void handleShowAndHideTargets();
}
