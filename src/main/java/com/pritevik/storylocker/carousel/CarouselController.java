/*
 * Keeps the carousel in step with the latest wallpaper list. load clears all state, applies the
 * show-rate counts and resets the NetWallpaperTracker. update diffs the incoming list against the
 * map keyed by image id, then feeds additions, removals and changes to both the tracker's pending
 * list and the CarouselMainSet. getNextWallpaper hands picking to that set, and onWallpaperShown
 * feeds each display back so the set's weights follow the tracker. Calling load discards
 * everything added so far, so the next update treats the whole list as added.
 */
package com.pritevik.storylocker.carousel;

import android.content.Context;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselController {
	private static CarouselController instance=new CarouselController();
	private CarouselMainSet carouselSet=new CarouselMainSet();
	/**
	 * Last list seen, keyed by image id; update diffs against it, so it has to change in step with
	 * the tracker and carouselSet.
	 */
	private Map<Integer, Wallpaper> wallpapers=new HashMap<Integer, Wallpaper>();
	private NetWallpaperTracker store=NetWallpaperTracker
			.getInstance();

	private CarouselController() {
		
	}
	
	public static CarouselController getInstance() {
		return instance;
	}

	public Wallpaper getNextWallpaper(Wallpaper currentWallpaper) {
		return carouselSet.pickRandom(currentWallpaper);
	}

	public void load(Context context) {
		wallpapers.clear();
		carouselSet.clear();
		String showRate=AppPreferences.getShowRate(context);
		applyTimeSetting(showRate);
		// Both the map and the set are empty after this, so the next update counts every wallpaper
		// in its list as added.
		store.reset();
	}

	private void applyTimeSetting(String showRate) {
		// The show rate is three integers joined by colons, passed in order to
		// CarouselUtils.setCounts; a part that is not a number makes Integer.parseInt throw, and
		// fewer than three parts throws on indexing.
		String[] split=showRate.split(":");
		CarouselUtils.setCounts(Integer.parseInt(split[0]),Integer.parseInt(split[1]),
				Integer.parseInt(split[2]));
	}

	public void update(List<Wallpaper> wallpaperList) {
		// All three diffs are computed before the map is changed, so each is judged against the
		// previous list rather than a half-applied one.
		List<Wallpaper> removed=findRemoved(wallpaperList);
		List<Wallpaper> added=findAdded(wallpaperList);
		List<Wallpaper> changed=findChanged(wallpaperList);
		// Captured before any additions: the set is refreshed at the end only when the pending
		// list goes from empty to non-empty within this call.
		boolean refreshRequired =
				false;
		if(store.isPendingEmpty()) {
			refreshRequired = true;
		}

		for(Wallpaper wallpaper: added) {
			wallpapers.put(wallpaper.getImgId(), wallpaper);
			store.addPending(wallpaper);
			carouselSet.add(wallpaper);
		}
		for(Wallpaper wallpaper: removed) {
			wallpapers.remove(wallpaper.getImgId());
			store.removePending(wallpaper);
			carouselSet.remove(wallpaper);
		}
		// Changed wallpapers replace the stored object, and carouselSet.update decides whether to
		// re-insert them.
		for(Wallpaper wallpaper: changed) {
			wallpapers.put(wallpaper.getImgId(), wallpaper);
			carouselSet.update(wallpaper);
		}

		if(refreshRequired && !store.isPendingEmpty()) {
			carouselSet.refresh();
		}
	}

	private List<Wallpaper> findRemoved(List<Wallpaper> newPackages) {
		List<Wallpaper> removed =
				new ArrayList<Wallpaper>();
		for(Integer id: wallpapers.keySet()) {
			boolean notFound = true;
			for(Wallpaper wallpaper: newPackages) {
				if(id == wallpaper.getImgId()) {
					notFound = false;
					break;
				}
			}
			if(notFound) {
				removed.add(wallpapers.get(id));
			}
		}
		return removed;
	}

	private List<Wallpaper> findAdded(List<Wallpaper> newPackages) {
		List<Wallpaper> added =
				new ArrayList<Wallpaper>();
		for(Wallpaper wallpaper: newPackages) {
			if(!wallpapers.containsKey(wallpaper.getImgId())) {
				added.add(wallpaper);
			}
		}
		return added;
	}

	private List<Wallpaper> findChanged(List<Wallpaper> newPackages) {
		List<Wallpaper> changed =
				new ArrayList<Wallpaper>();
		for(Wallpaper newPackage: newPackages) {
			Wallpaper oldPackage = wallpapers.get(newPackage.getImgId());
			if((wallpapers.containsKey(newPackage.getImgId())
					&& isIdChanged(oldPackage, newPackage))) {
				changed.add(newPackage);
			}
		}
		return changed;
	}

	private boolean isIdChanged(Wallpaper oldPackage, Wallpaper newPackage) {
		return CarouselUtils.isChanged(oldPackage, newPackage);
	}

	/**
	 * The shown wallpaper is marked done; once nothing is pending the whole set is refreshed,
	 * otherwise only this wallpaper is re-inserted so its type-set membership follows its new
	 * effective times.
	 */
	public void onWallpaperShown(Wallpaper wallpaper) {
		store.markDone(wallpaper);
		if(store.isPendingEmpty()) {
			carouselSet.refresh();
		} else {
			carouselSet.replace(wallpaper);
		}
	}
}
