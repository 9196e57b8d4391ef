/*
 * Common contract for carousel wallpaper containers: add, remove, pick following the current
 * wallpaper, emptiness.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.entity.Wallpaper;

interface WallpaperSet {
	void add(Wallpaper wallpaper);

	void remove(Wallpaper wallpaper);
	
	Wallpaper pickRandom(Wallpaper currentWallpaper);
	
	Wallpaper pickNext(Wallpaper currentWallpaper);
	
	boolean isEmpty();
}
