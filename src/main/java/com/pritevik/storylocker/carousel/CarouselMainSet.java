/*
 * Picks the next wallpaper to show, weighting wallpaper types by how often each should appear.
 * Every wallpaper is kept by image id. Scheduled ones also go to a fixed set that is tried first,
 * and ones with positive effective times go to a per-type set. Types are drawn from a pool that
 * repeats each type by its configured count. Drawn entries are used up until the pool empties and
 * is refilled from allTypes. remove, replace and refresh keep the three type lists consistent with
 * the per-type sets.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarouselMainSet implements WallpaperSet {
	/**
	 * One set per wallpaper type, built by CarouselUtils.createSet; a type is dropped once its set
	 * empties.
	 */
	private Map<Wallpaper.WallpaperType, WallpaperSet> setsByType =
			new HashMap<Wallpaper.WallpaperType, WallpaperSet>();
	/**
	 * Each type repeated by its count, capped at 100; pool is what is left to draw from, and drawn
	 * holds entries taken out because they matched an excluded type.
	 */
	private List<Wallpaper.WallpaperType> allTypes = new ArrayList<Wallpaper.WallpaperType>();
	private List<Wallpaper.WallpaperType> pool = new ArrayList<Wallpaper.WallpaperType>();
	private List<Wallpaper.WallpaperType> drawn = new ArrayList<Wallpaper.WallpaperType>();
	private Map<Integer, Wallpaper> wallpapers = new HashMap<Integer, Wallpaper>();
	/**
	 * Holds scheduled wallpapers whatever their type, and pickRandom tries it before any type set.
	 */
	private WallpaperSet fixedSet = new RandomWallpaperSet();
	
	@Override
	public void add(Wallpaper wallpaper) {
		wallpapers.put(wallpaper.getImgId(), wallpaper);
		if(wallpaper.hasSchedule()) {
			fixedSet.add(wallpaper);
		}
		// Only wallpapers with positive effective times join a type set; a scheduled wallpaper
		// with none is reachable through fixedSet alone.
		if(NetWallpaperTracker.getInstance().getEffectiveTimes(wallpaper) > 0) {
			Wallpaper.WallpaperType type = wallpaper.getWallpaperType();
			ensureTypeSet(type);
			WallpaperSet wallpaperSet = setsByType.get(type);
			if(wallpaperSet != null) {
				wallpaperSet.add(wallpaper);
			}
		}
	}

	private void ensureTypeSet(Wallpaper.WallpaperType type) {
		WallpaperSet wallpaperSet = setsByType.get(type);
		if(wallpaperSet == null) {
			wallpaperSet = CarouselUtils.createSet(type);
			if(wallpaperSet != null) {
				setsByType.put(type, wallpaperSet);
				// The count sets the draw weight: for example, counts of 3 for one type and 1 for
				// another put four entries in the pool, so the first type is picked three times in
				// four.
				int count = Math.min(100, CarouselUtils.getCount(type));
				for(int i = 0; i < count; i++) {
					allTypes.add(type);
					pool.add(type);
				}
			}
		}
	}
	
	/**
	 * Appends rather than replaces, so entries still in pool stay and the pool can hold more than
	 * allTypes.
	 */
	private void resetList() {
		pool.addAll(allTypes);
	}
	
	public void clear() {
		setsByType.clear();
		allTypes.clear();
		pool.clear();
		drawn.clear();
		wallpapers.clear();
	}
	
	@Override
	public Wallpaper pickRandom(Wallpaper currentWallpaper) {
		if(currentWallpaper == null) {
            DebugLogUtil.d("CarouselMainSet", "---getWallpaperByRule---currentWallpaper is none---");
			return null;
		}

		if(wallpapers.size() == 0) {
            DebugLogUtil.d("CarouselMainSet", "---getWallpaperByRule---have none wallpaper---");
			return null;
		}

		if(wallpapers.size() == 1) {
			Iterator<Wallpaper> iterator = wallpapers.values().iterator();
			if(iterator.hasNext()) {
				Wallpaper wallpaper = iterator.next();
                DebugLogUtil.d("CarouselMainSet", "---getWallpaperByRule---only one wallpaper---" + wallpaper.getImgId());
				return wallpaper;
			}
		}

		// With no type sets only fixedSet is left, and its pickNext falls back from weighted to
		// count-based picking; otherwise a scheduled wallpaper, if fixedSet yields one, wins over
		// every type.
		Wallpaper wallpaper = null;

		if(setsByType.size() == 0) {
			wallpaper = fixedSet.pickNext(currentWallpaper);
		} else {
			wallpaper = fixedSet.pickRandom(currentWallpaper);
			
			if(wallpaper == null) {
				if(setsByType.size() == 1) {
	                DebugLogUtil.d("CarouselMainSet", "---getWallpaperByRule---only one type---getWallpaperWithoutOther---");
					Iterator<WallpaperSet> iterator = setsByType.values().iterator();
					if(iterator.hasNext()) {
						WallpaperSet set = iterator.next();

						return set.pickNext(currentWallpaper);
					}
				}
				// With several types a grouped current wallpaper first tries to continue its own
				// group in the NET set before a weighted draw over types.
				return pickFromNet(currentWallpaper);
			}
		}

		return wallpaper;
	}

	private Wallpaper pickFromNet(Wallpaper currentWallpaper) {
		if(currentWallpaper.hasCount()) {
			NetWallpaperSet netSet =
					(NetWallpaperSet) setsByType.get(Wallpaper.WallpaperType.NET);
			Wallpaper wallpaper = netSet.pickFromGroup(currentWallpaper);
			if(wallpaper != null) {
				return wallpaper;
			}
		}
		return pickDefault(currentWallpaper);
	}

	private Wallpaper pickDefault(Wallpaper currentWallpaper) {
		// Draws with NONE as the excluded type.
		return pickFromPool(currentWallpaper, Wallpaper.WallpaperType.NONE);
	}

	// Returns the previously excluded types to the pool, moves the excluded type
	// out of it and draws a wallpaper from a random remaining type.
	private Wallpaper pickFromPool(Wallpaper currentWallpaper,
			Wallpaper.WallpaperType exclude) {
		// drawn only ever holds copies of one type, so its first entry names them all; they go
		// back but the pool keeps at most 100 of that type, e.g. 98 in pool and 5 drawn returns
		// only 2.
		if(!drawn.isEmpty()) {
			Wallpaper.WallpaperType name = drawn.get(0);
			int capacity = 100 - Collections.frequency(pool, name);
			int count = Math.min(drawn.size(), capacity);
			for(int i = 0; i < count; i++) {
				pool.add(name);
			}
		}
		drawn.clear();
		for(int i = pool.size() - 1; i >= 0; i--) {
			if(pool.get(i) == exclude) {
				drawn.add(pool.remove(i));
			}
		}
		
		Wallpaper wallpaper;
		// An empty pool is refilled from allTypes and the draw repeated with the same exclusion.
		if(pool.isEmpty()) {
			resetList();
			wallpaper = pickFromPool(currentWallpaper, exclude);
		} else {
			int index = CarouselUtils.randomIndex(pool.size());
			Wallpaper.WallpaperType type = pool.get(index);
			wallpaper = setsByType.get(type).pickRandom(currentWallpaper);
			// A success uses up one entry of that type; a type set that yields nothing is excluded
			// on the retry, which returns the previously excluded type to the pool.
			if(wallpaper != null) {
				pool.remove(index);
			} else {
				wallpaper = pickFromPool(currentWallpaper, type);
			}
		}

		return wallpaper;
	}

	@Override
	public Wallpaper pickNext(Wallpaper currentWallpaper) {
		return pickRandom(currentWallpaper);
	}

	@Override
	public void remove(Wallpaper wallpaper) {
		// Works on the stored instance for this id, so a changed object is removed under its old
		// type.
		Wallpaper removed = wallpapers.remove(wallpaper.getImgId());
		fixedSet.remove(removed);

		Wallpaper.WallpaperType type = removed.getWallpaperType();
        DebugLogUtil.d("CarouselMainSet", "---deleteWallpaper---id==" + removed.getImgId());

		WallpaperSet wallpaperSet = setsByType.get(type);
		if(wallpaperSet != null) {
			wallpaperSet.remove(removed);
		}

		// When the type has no set, or its set is now empty, every entry of that type leaves
		// allTypes, pool and drawn so later draws cannot land on it.
		if(wallpaperSet == null || wallpaperSet.isEmpty()) {
            DebugLogUtil.d("CarouselMainSet", "---deleteWallpaper---type==" + type);
			setsByType.remove(type);

			for(int i = allTypes.size() - 1; i >= 0; i--) {
				if(type == allTypes.get(i)) {
					allTypes.remove(i);
				}
			}

			for(int i = pool.size() - 1; i >= 0; i--) {
				if(type == pool.get(i)) {
					pool.remove(i);
				}
			}

			for(int i = drawn.size() - 1; i >= 0; i--) {
				if(type == drawn.get(i)) {
					drawn.remove(i);
				}
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return setsByType.isEmpty();
	}

	/**
	 * Re-insertion moves the wallpaper to the set of its new type and re-reads its effective
	 * times.
	 */
	public void update(Wallpaper newWallpaper) {
		if(isChanged(newWallpaper)) {
			remove(newWallpaper);
			add(newWallpaper);
		}
	}

	private boolean isChanged(Wallpaper newWallpaper) {
		Wallpaper wallpaper = wallpapers.get(newWallpaper.getImgId());
		boolean isNull = wallpaper == null || newWallpaper == null;
		boolean hasSchedule = wallpaper.hasSchedule() || newWallpaper.hasSchedule();
		boolean changed = CarouselUtils.isChanged(wallpaper, newWallpaper);
		// Any scheduled wallpaper counts as changed, so it is always re-added to fixedSet.
		return isNull || hasSchedule || changed;
	}

	/**
	 * Re-adding re-reads effective times from the tracker, so a wallpaper with none left drops out
	 * of its type set.
	 */
	public void replace(Wallpaper wallpaper) {
		remove(wallpaper);
		add(wallpaper);
	}

	public void refresh() {
		// Wallpapers are collected first because replace removes from and puts into the map being
		// iterated, which would break the iteration.
		List<Wallpaper> refreshWallpaper = new ArrayList<Wallpaper>();

		for(Map.Entry<Integer, Wallpaper> entry: wallpapers.entrySet()) {
			Wallpaper data = entry.getValue();
			if(!data.hasSchedule()) {
				if(data.needsRefresh()) {
					refreshWallpaper.add(data);
				}
			}
		}

		for(Wallpaper wallpaper: refreshWallpaper) {
			replace(wallpaper);
		}
	}
}
