/*
 * Wraps a VideoImageView sized to fill a FrameLayout parent and set up with the loader and
 * fallback drawable id held by the holder, then forwards bound wallpapers to it.
 */
package com.pritevik.storylocker.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.imageloader.ImageLoader;
import com.pritevik.storylocker.widget.VideoImageView;

public class VideoHolder extends BaseHolder{
    private int loadFailedDrawable;
    private ImageLoader imageLoader;
    public VideoHolder(Context context, Wallpaper data) {
        super(context, data);
    }

    /**
     * Both setters take effect only if called before getView, which copies their values into the
     * new view.
     */
    public void setLoadFailedDrawable(int loadFailedDrawable){
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public void setImageLoader(ImageLoader loader){
        imageLoader = loader;
    }

    @Override
    public View getView() {
        videoImageView = new VideoImageView(mContext);
        videoImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoImageView.setLoadFailedDrawable(loadFailedDrawable);
        videoImageView.setImageLoader(imageLoader);
        return videoImageView;
    }

    /**
     * Requires getView first, because videoImageView is null until then.
     */
    public void bindWallpaper(Wallpaper wallpaper) {
        videoImageView.setWallpaper(wallpaper);
    }

    private VideoImageView videoImageView;

    @Override
    public void bindData(Object data) {
        bindWallpaper((Wallpaper)data);
    }

}
