/*
 * Holds wallpapers by image id and picks one at random by weight. pickRandom weights only limited
 * wallpapers by their limit and marks the pick as shown. pickNext, when that gives nothing,
 * weights all wallpapers by their current value and excludes the current one.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.entity.Wallpaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomWallpaperSet implements WallpaperSet {
	protected final Map<Integer, Wallpaper> wallpapers =
			new HashMap<Integer, Wallpaper>();

	@Override
	public Wallpaper pickRandom(Wallpaper currentWallpaper) {
		Wallpaper wallpaper = null;
		// The current wallpaper is not excluded: limits 2 and 1 give ids A, A, B, so A comes up
		// two times in three.
		List<Integer> ids = buildWeightedIds();
		if(!ids.isEmpty()) {
			int index = CarouselUtils.randomIndex(ids.size());
			if(index >= 0) {
				wallpaper = wallpapers.get(ids.get(index));
				wallpaper.markShown();
			}
		}
		return wallpaper;
	}

	private List<Integer> buildWeightedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for(Map.Entry<Integer, Wallpaper> entry: wallpapers.entrySet()) {
			Wallpaper wallpaper = entry.getValue();
			Integer key = wallpaper.getImgId();
			for(int i = 0; wallpaper.isLimited() && i < wallpaper.getLimit(); i++) {
				ids.add(key);
			}
		}
		return ids;
	}

	private List<Integer> buildIdsByCount() {
		List<Integer> ids = new ArrayList<Integer>();
		for(Map.Entry<Integer, Wallpaper> entry: wallpapers.entrySet()) {
			Wallpaper wallpaper = entry.getValue();
			Integer key = wallpaper.getImgId();
			// Weight is the current value, so a wallpaper at zero or below is never chosen here.
			for(int i = 0; i < wallpaper.getCurrentValue(); i++) {
				ids.add(key);
			}
		}
		return ids;
	}

	@Override
	public void add(Wallpaper wallpaper) {
		wallpapers.put(wallpaper.getImgId(), wallpaper);
	}
	
	@Override
	public Wallpaper pickNext(Wallpaper currentWallpaper) {
		Wallpaper wallpaper = null;
		if(wallpapers.isEmpty()) {
			return null;
		}

		wallpaper = pickRandom(currentWallpaper);

		if (wallpaper == null) {
			List<Integer> ids = buildIdsByCount();
			// Removes every copy of the current wallpaper's id so it cannot follow itself.
			for(int i = ids.size() - 1; i >= 0; i--) {
				if(currentWallpaper.getImgId() == wallpapers.get(ids.get(i)).getImgId()) {
					ids.remove(i);
				}
			}
			// A single remaining wallpaper is returned without markShown; a random pick is marked.
			if(ids.size() == 1) {
				wallpaper = wallpapers.get(ids.get(0));
			} else if(!ids.isEmpty()) {
				int index = CarouselUtils.randomIndex(ids.size());
				wallpaper = wallpapers.get(ids.get(index));
				wallpaper.markShown();
			}
		}
		
		return wallpaper;
	}

	@Override
	public void remove(Wallpaper wallpaper) {
		wallpapers.remove(wallpaper.getImgId());
	}

	@Override
	public boolean isEmpty() {
		return wallpapers.isEmpty();
	}
}
