/*
 * Stores Wallpaper entries with lookup, ordering and counting helpers. indexOfLocked and
 * indexOfFixed return the position of the first match, or -1 when none matches. sortWallpapers
 * sorts in place with a comparator built over this same list. countFavorites counts entries whose
 * id equals today's compact date string.
 */
package com.pritevik.storylocker.entity;

import com.pritevik.storylocker.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

public class WallpaperList extends ArrayList<Wallpaper> {

    private static final long serialVersionUID = 1L;

    private boolean existLocked;
    private boolean hasMore;

    public void setHasMore(boolean value) {
        hasMore = value;
    }

    public int indexOfLocked(){
        int index = -1;
        for(int i=0;i<size();i++){
            if(get(i).isLocked()){
                index = i;
                break;
            }
        }
        return index;
    }

    public int indexOfFixed(){
        int index = -1;
        for(int i=0;i<size();i++){
            // Matches on the image key only, so a list with several such keys reports the lowest
            // index.
            if("fixedwallpaper".equals(get(i).getImgKey())){
                index = i;
                break;
            }
        }
        return index;
    }

    public void setExistLocked(boolean existLocked) {
        this.existLocked = existLocked;
    }

    public void sortWallpapers() {
        Collections.sort(this, new WallpaperComparator(this));
    }

    public int countFavorites(){
        int count = 0;
        // Loops over an array copy, so the count is taken from the elements present when the call
        // starts.
        for(Wallpaper wallpaper:this.toArray(new Wallpaper[0])){
            if(DateUtils.formatCompactToday().equals(wallpaper.getId())){
                ++count;
            }
        }
        return count;
    }
}
