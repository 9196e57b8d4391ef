package com.quadetia.lockscreen.view;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * 没有 manifest.xml 的主题（旧格式或尚未安装）用的内置锁屏：显示主题背景，点击解锁
 */
public class BuiltinLockView extends LockView {
    private View mBuiltinView;

    @Override
    public View createView(String dir, boolean forced) {
        if (new File(dir, "manifest.xml").exists()) {
            mBuiltinView = null;
            return super.createView(dir, forced);
        }
        if (isExpired()) {
            return null;
        }
        if (mBuiltinView == null) {
            ImageView view = new ImageView(mContext);
            view.setBackgroundColor(Color.rgb(0x20, 0x28, 0x38));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            for (String name : new String[] {"default_lock_wallpaper.jpg", "bg.png"}) {
                File file = new File(dir, name);
                if (file.exists()) {
                    view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    break;
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mBuiltinView = view;
        }
        return onViewLoaded(mBuiltinView);
    }

    @Override
    public View getLoadedView() {
        return mBuiltinView != null ? mBuiltinView : super.getLoadedView();
    }

    @Override
    public void destroy() {
        super.destroy();
        mBuiltinView = null;
    }
}
