package com.torlarex.locker.keyguard.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.network.image.ImageLoader;

/**
 * Loads the icon of the caption's app, if it names one, into the link.
 */
class CaptionIconLoader extends Thread {
    final CaptionsView captionsView;
    final Caption caption;

    CaptionIconLoader(CaptionsView captionsView, Caption caption) {
        this.captionsView = captionsView;
        this.caption = caption;
    }

    @Override
    public void run() {
        DetailOpenApp app = caption.getOpenApp();
        if (app == null || TextUtils.isEmpty(app.getAppIcon())) {
            return;
        }
        try {
            final Bitmap icon = ImageLoader.getInstance().loadBitmap(captionsView.mContext, app.getAppIcon());
            if (icon != null) {
                captionsView.post(new Runnable() {
                    @Override
                    public void run() {
                        captionsView.mMoreIcon.setImageBitmap(icon);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
