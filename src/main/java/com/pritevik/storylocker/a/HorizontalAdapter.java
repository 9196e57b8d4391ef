/*
 * Supplies wallpapers to an adapter view and picks a holder class from each wallpaper's type,
 * sharing one image loader and one fallback drawable id with the image holders.
 * ItemAdapter.getView calls createHolder for new rows and bindData for every row, so
 * getItemViewType decides which holder a recycled view is reused with.
 */
package com.pritevik.storylocker.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.imageloader.ImageLoader;

public class HorizontalAdapter extends ItemAdapter{

	private WallpaperList wallpapers = new WallpaperList();
	private ImageLoader imageLoader = null;
	private int loadFailedDrawableId;
	protected Context mContext;

	@Override
	public Object getItem(int position) {
		return getWallpaper(position);
	}

	public HorizontalAdapter(Context context, WallpaperList wallpapers, ImageLoader loader) {
		super();
		mContext = context;
		updateDataList(wallpapers);
		imageLoader = loader;
		// getIdentifier looks the drawable up by name in the app's package and returns 0 when no
		// such resource exists.
		loadFailedDrawableId = mContext.getResources().getIdentifier("storyjar_loading",
				"drawable", mContext.getPackageName());
	}

	/**
	 * Only swaps the list reference; an attached view refreshes only after notifyDataSetChanged.
	 */
	public void updateDataList(WallpaperList wallpapers) {
		DebugLogUtil.d("HorizontalAdapter", "updateDataList wallpaperList size:"+wallpapers.size());
		this.wallpapers = wallpapers;
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	public WallpaperList getWallpaperList() {
		return wallpapers;
	}

	public Wallpaper getWallpaper(int position) {
		return wallpapers.get(position);
	}

	/**
	 * Ids are positions, so they change whenever the list is replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return wallpapers.get(position).getType();
	}

	/**
	 * Six types cover values 0 to 5, so getType must stay in that range for view recycling.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Types 2, 4 and any other value leave holder null, and ItemAdapter.getView then returns a
	 * null view; for example, type 3 builds a QuadetiaHolder with the shared loader and drawable
	 * id.
	 */
	@Override
	public BaseHolder createHolder(int position) {
		BaseHolder holder = null;
		switch (getItemViewType(position)) {
        	case 0:
        		StoryHolder storyHolder = new StoryHolder(mContext, getWallpaper(position));
        	    storyHolder.setImageLoader(imageLoader);
        	    storyHolder.setLoadFailedDrawable(loadFailedDrawableId);
        		holder = storyHolder;
        		break;
        	case 1:
        		holder = new GifHolder(mContext, getWallpaper(position));
        		break;
        	case 3:
        	    QuadetiaHolder quadetiaHolder = new QuadetiaHolder(mContext, getWallpaper(position));
        	    quadetiaHolder.setImageLoader(imageLoader);
        	    quadetiaHolder.setLoadFailedDrawable(loadFailedDrawableId);
        	    holder = quadetiaHolder;
        	    break;
        	case 5:
        	    VideoHolder videoHolder = new VideoHolder(mContext, getWallpaper(position));
        	    videoHolder.setImageLoader(imageLoader);
        	    videoHolder.setLoadFailedDrawable(loadFailedDrawableId);
        	    holder = videoHolder;
        	    break;
     	}
		return holder;
	}
	
	public Bitmap getBitmap(String url){
		return imageLoader.getBitmap(url);
	}

}
