/*
 * Orders wallpapers by their image stat label, greatest string first. cleanupOldWallpapers uses it
 * so that the entries it resets come after the newest ones. A null label would make compareTo
 * throw.
 */
package com.torlarex.locker.keyguard.haokan;

import com.pritevik.storylocker.entity.Wallpaper;

import java.util.Comparator;

class WallpaperTimeSortComparator implements Comparator {
    final WallpaperDataManager outer;

    WallpaperTimeSortComparator(WallpaperDataManager manager) {
        this.outer = manager;
    }

    @Override
    public int compare(Object firstObj, Object secondObj) {
        Wallpaper first = (Wallpaper) firstObj;
        Wallpaper second = (Wallpaper) secondObj;
        return compareTime(first, second);
    }

    public int compareTime(Wallpaper wallpaper, Wallpaper wallpaper2) {
        // Comparing the second label with the first gives descending order. For labels "a" and "b"
        // the result is positive, so "b" sorts first.
        return wallpaper2.getCaption().getImageStat().getLabel().compareTo(
                wallpaper.getCaption().getImageStat().getLabel());
    }

}
