package com.quadetia.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.quadetia.lockscreen.load.doov.DoovViewUnlocker;

import java.io.File;

/**
 * 主题图片的读取，以及意图的类型和目标
 */
public final class BitmapLoader {

    public static Bitmap load(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** 按比例缩放读取；文件不存在时为 null */
    public static Bitmap loadBitmap(String path, float scale) {
        if (!new File(path).isFile()) {
            return null;
        }
        return DoovViewUnlocker.decodeBitmap(path, scale);
    }

    /** 拍照意图为 "camera"，其他为 null */
    public static String getIntentType(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)
                || MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            return "camera";
        }
        return null;
    }

    /** 交给宿主打开的意图目标 */
    public static String getPath(Intent intent) {
        return intent == null ? null : intent.toUri(0);
    }
}
