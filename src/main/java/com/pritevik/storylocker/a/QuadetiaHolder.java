/*
 * Wraps a QuadetiaView for one adapter row, passes it the image loader and fallback drawable id
 * stored by the setters, and hands each bound wallpaper to the view.
 */
package com.pritevik.storylocker.a;

import android.content.Context;
import android.view.View;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.imageloader.ImageLoader;
import com.pritevik.storylocker.widget.QuadetiaView;

public class QuadetiaHolder extends BaseHolder{
    private int loadFailedDrawable;
    private ImageLoader imageLoader;
    public QuadetiaHolder(Context context, Wallpaper data) {
        super(context, data);
    }
    
    /**
     * Call before getView: the value is copied into the view only when the view is created, so
     * later calls don't reach an existing view; if never set, it stays 0.
     */
    public void setLoadFailedDrawable(int loadFailedDrawable){
        this.loadFailedDrawable = loadFailedDrawable;
    }
    
    public void setImageLoader(ImageLoader loader){
        imageLoader = loader;
    }
    
    @Override
    public View getView() {
        View view = new QuadetiaView(mContext);
        quadetiaView = (QuadetiaView)view;
        quadetiaView.setLoadFailedDrawable(loadFailedDrawable);
        quadetiaView.setImageLoader(imageLoader);
        return view;
    }
    
    /**
     * Requires getView to have run first. Otherwise quadetiaView is null.
     */
    public void bindWallpaper(Wallpaper wallpaper) {
        quadetiaView.setWallpaper(wallpaper);
    }
    
    private QuadetiaView quadetiaView;

    @Override
    public void bindData(Object data) {
        bindWallpaper((Wallpaper)data);
    }
    
}
