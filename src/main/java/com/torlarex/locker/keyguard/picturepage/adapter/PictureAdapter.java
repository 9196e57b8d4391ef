/*
 * Extends HorizontalAdapter for the keyguard picture page with one extra holder type beyond those
 * its base class creates.
 */
package com.torlarex.locker.keyguard.picturepage.adapter;

import android.content.Context;

import com.pritevik.storylocker.a.BaseHolder;
import com.pritevik.storylocker.a.HorizontalAdapter;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.imageloader.ImageLoader;

public class PictureAdapter extends HorizontalAdapter {

    public PictureAdapter(Context c, WallpaperList data,
            ImageLoader imageLoader) {
        super(c, data, imageLoader);
    }
    
    @Override
    public BaseHolder createHolder(int position) {
        // The base class gets the first chance. Only when it returns null does view type 2 become
        // a GuideItem, and any other unhandled type still yields null.
        BaseHolder holder = super.createHolder(position);
        if (holder == null) {
            int type = getItemViewType(position);
            switch(type) {
                // data guide page
                case 2:
                    holder = new GuideItem(mContext, getWallpaper(position));
                    break;
                default:
                    break;
            }
        }
        return holder;
    }
}
