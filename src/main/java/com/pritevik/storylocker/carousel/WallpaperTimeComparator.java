/*
 * Orders wallpapers by ascending getTime for SerialNetSet's sort, comparing with > and < so large
 * gaps cannot overflow; equal times give 0.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.entity.Wallpaper;

import java.util.Comparator;

class WallpaperTimeComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareWallpapers((Wallpaper) lhs, (Wallpaper) rhs);
	}

	public int compareWallpapers(Wallpaper lhs, Wallpaper rhs) {
		return lhs.getTime() > rhs.getTime() ? 1 : ((lhs.getTime() < rhs.getTime()) ? -1 : 0);
	}
}
