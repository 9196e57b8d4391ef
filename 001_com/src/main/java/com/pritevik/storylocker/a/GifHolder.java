package com.pritevik.storylocker.a;

import android.content.Context;
import android.view.View;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.widget.GifView;

public class GifHolder extends BaseHolder{

	public GifHolder(Context context, Wallpaper data) {
		super(context, data);
	}

	@Override
	public View getView() {
		// Builds a new GifView on each call and keeps only the latest one.
		gifView = new GifView(mContext);
		return gifView;
	}

	@Override
	public void bind(Object data) {
		// Data that is not a Wallpaper throws ClassCastException.
		showWallpaper((Wallpaper)data);
	}
	
	public void showWallpaper(Wallpaper wallpaper) {
	    
	}
	
	private GifView gifView;
	
}
