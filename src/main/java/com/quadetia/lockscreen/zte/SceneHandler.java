package com.quadetia.lockscreen.zte;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 场景的帧循环：消息0让每个摆动图片前进一帧，约16毫秒后再来
 */
final class SceneHandler extends Handler {
    private final WeatherScene scene;

    SceneHandler(WeatherScene scene, Looper looper) {
        super(looper);
        this.scene = scene;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        for (int i = 0; i < scene.getChildCount(); i++) {
            View child = scene.getChildAt(i);
            if (child instanceof SwayImageView) {
                ((SwayImageView) child).step();
            }
        }
        sendEmptyMessageDelayed(0, 16);
    }
}
