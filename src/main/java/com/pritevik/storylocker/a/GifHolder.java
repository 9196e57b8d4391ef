/*
 * Shows a GIF wallpaper: getView creates a GifView, and bindData points it at the unpacked file
 * under the wallpaper cache directory.
 */
package com.pritevik.storylocker.a;

import android.content.Context;
import android.view.View;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.widget.GifView;

public class GifHolder extends BaseHolder{

	public GifHolder(Context context, Wallpaper data) {
		super(context, data);
	}

	@Override
	public View getView() {
		gifView = new GifView(mContext);
		return gifView;
	}

	@Override
	public void bindData(Object data) {
		showWallpaper((Wallpaper)data);
	}
	
	/**
	 * Needs getView to have run first, since gifView is only assigned there; a sanitized key K
	 * yields the path <wallpaper cache>K_gif.
	 */
	public void showWallpaper(Wallpaper wallpaper) {
	    // The GIF that StoreManager.unzipGifToLocal unpacked for this wallpaper.
	    gifView.setGifPath(StoryConstants.getWallpaperCache()
	            + StoreManager.sanitizeFileName(wallpaper.getImgKey()) + "_gif");
	}
	
	private GifView gifView;
	
}
