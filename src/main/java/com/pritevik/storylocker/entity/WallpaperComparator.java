/*
 * Comparator over Wallpaper objects, holding the WallpaperList passed to it.
 */
package com.pritevik.storylocker.entity;

import java.util.Comparator;

// Orders wallpapers by id, then current value, then position.
class WallpaperComparator implements Comparator {
    final WallpaperList wallpaperList;

    WallpaperComparator(WallpaperList wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    @Override
    public int compare(Object first, Object second) {
        // An argument that is not a Wallpaper throws ClassCastException here, outside the try
        // below.
        return compareWallpapers((Wallpaper) first, (Wallpaper) second);
    }

    public int compareWallpapers(Wallpaper first, Wallpaper second) {
        int i = 0;
        try {
            // Ids are numeric strings: "12" against "7" gives 5, so the first sorts after. An id
            // that fails to parse is caught, and the pair counts as equal.
            int j = Integer.valueOf(first.getId()).intValue() - Integer.valueOf(second.getId()).intValue();
            i = j;
            if (i == 0) {
                i = first.getCurrentValue() - second.getCurrentValue();
                if (i == 0)
                    i = first.getPosition() - second.getPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }
}
