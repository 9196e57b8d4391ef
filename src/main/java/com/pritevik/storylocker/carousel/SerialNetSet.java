/*
 * Keeps wallpapers in a list and hands them out one after another in ascending time order. Sorting
 * is lazy: add marks the list unsorted, and the next pick sorts it once. pickRandom returns the
 * wallpaper after the current one, or null at the end, and pickNext wraps around to the first.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SerialNetSet implements WallpaperSet {
	protected final List<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
	private boolean sorted = false;

	@Override
	public void add(Wallpaper wallpaper) {
		wallpapers.add(wallpaper);
		sorted = false;
	}

	@Override
	public Wallpaper pickRandom(Wallpaper wallpaper) {
		ensureSorted();
		int wallpaperId = wallpaper.getImgId();
		// the current wallpaper is the last one: there is no next one
		if (wallpaperId == this.wallpapers.get((this.wallpapers.size() - 1)).getImgId()) {
			return null;
		}
		// pick the one after the current wallpaper
		Wallpaper nextWallpaper = this.wallpapers.get(0);
		// Stops one short of the end so that i + 1 stays in range; the last id was already handled
		// above.
		for (int i = 0; i < this.wallpapers.size() - 1; i++) {
			if (wallpaperId == this.wallpapers.get(i).getImgId()) {
				nextWallpaper = this.wallpapers.get(i + 1);
			}
		}

		return nextWallpaper;
	}

	private void ensureSorted() {
		if (sorted) {
			return;
		}

		sort();
		sorted = true;
	}

	private void sort() {
		Collections.sort(this.wallpapers, new WallpaperTimeComparator());
	}

	@Override
	public Wallpaper pickNext(Wallpaper wallpaper) {
		Wallpaper nextWallpaper = pickRandom(wallpaper);
		if (nextWallpaper == null) {
			// the current wallpaper is the last one
			nextWallpaper = this.wallpapers.get(0);
		}
		DebugLogUtil.d("CarouselSerialNetSet",
			"---getWallpaperWithoutOther---" + nextWallpaper.getImgId());
		return nextWallpaper;
	}

	@Override
	public void remove(Wallpaper wallpaper) {
		// Removes every wallpaper with this id, including duplicates from repeated add; removal
		// keeps the order, so sorted stays valid.
		for (int i = this.wallpapers.size() - 1; i >= 0; i--) {
			Wallpaper w = this.wallpapers.get(i);
			if (w.getImgId() == wallpaper.getImgId()) {
				DebugLogUtil.d("CarouselSerialNetSet",
					"---deleteWallpaper---" + w.getImgId());
				this.wallpapers.remove(i);
			}
		}
	}

	@Override
	public boolean isEmpty() {
		boolean isEmpty = wallpapers.isEmpty();
		if (isEmpty) {
			DebugLogUtil.d("CarouselSerialNetSet", "---SerialNet-----isEmpty---");
		}
		return isEmpty;
	}

}
