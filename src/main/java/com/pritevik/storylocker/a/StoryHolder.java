/*
 * Builds and fills the list view for a story wallpaper. ItemAdapter calls getView once when it
 * creates a row and calls bindData on every getView, which passes the item to the StoryImageView.
 * The loader and failure drawable reach the view only through getView.
 */
package com.pritevik.storylocker.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.imageloader.ImageLoader;
import com.pritevik.storylocker.widget.StoryImageView;

public class StoryHolder extends BaseHolder{
	/**
	 * Stays 0 until set, and getView passes that 0 on to the view.
	 */
	private int loadFailedDrawable;
	private ImageLoader imageLoader;
	public StoryHolder(Context context, Wallpaper data) {
		super(context, data);
	}
	
	/**
	 * Must be set before getView, which copies it into the view.
	 */
	public void setLoadFailedDrawable(int loadFailedDrawable){
		this.loadFailedDrawable = loadFailedDrawable;
	}
	
	public void setImageLoader(ImageLoader loader){
		imageLoader = loader;
	}
	
	@Override
	public View getView() {
		View view = new StoryImageView(mContext);
		// Fills the parent FrameLayout.
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		storyImageView = (StoryImageView)view;
		storyImageView.setLoadFailedDrawable(loadFailedDrawable);
		storyImageView.setImageLoader(imageLoader);
		return view;
	}
	
	/**
	 * Requires getView to have run first. Otherwise storyImageView is null.
	 */
	public void bindWallpaper(Wallpaper wallpaper) {
		storyImageView.setWallpaper(wallpaper);
	}
	
	/**
	 * Holds only the view from the latest getView call.
	 */
	private StoryImageView storyImageView;

	@Override
	public void bindData(Object data) {
		// Data that is not a Wallpaper throws ClassCastException.
		bindWallpaper((Wallpaper)data);
	}
	
}
