package com.pritevik.storylocker.imageloader;

import com.pritevik.storylocker.entity.Wallpaper;

/**
 * A view showing one wallpaper at one index. The image key of its wallpaper decides whether a
 * finished load still applies, and isCurrent picks the centre used by refresh.
 */
public interface ImageLoadListener {
	
	/**
	 * Get the Wallpaper object.
	 * 
	 * @return Wallpaper 
	 */
	Wallpaper getImageUrl();
	
	/**
	 * Get the Wallpaper's index.
	 * 
	 * @return int
	 */
	int getIndexInParent();
	
	/**
	 * Whether the listener object is current or not.
	 * 
	 * return boolean
	 */
	boolean isVisibleOnScreen();
	
	/**
	 * Apply the image for the listener.
	 * 
	 * @param object
	 */
	void onLoadingComplete(Object object);
	
	/**
	 * Reset the background for the listener. Some times when load fail, reset the background of the image, 
	 * e.g. Thumbnail wallpaper. 
	 */
	void onLoadingFailed();
	
}
