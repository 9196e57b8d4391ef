/*
 * Chooses among network wallpapers by weight, where a series sharing a group id counts as one
 * weighted entry backed by its own SerialNetSet. Weights come from the tracker's effective times,
 * capped at 100 copies of an id in allIds and pool. Draws take an entry from pool, excluding the
 * current wallpaper's id. When the pool runs dry it is refilled from allIds. pickFromGroup lets a
 * grouped wallpaper continue its series before the pool is used.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWallpaperSet implements WallpaperSet {
	/**
	 * Single wallpapers are keyed by image id, groups by group id holding their first member;
	 * allIds, pool and drawn hold those same keys.
	 */
	protected final Map<Integer, Wallpaper> wallpapers =
			new HashMap<Integer, Wallpaper>();
	protected final List<Integer> allIds = new ArrayList<Integer>();
	protected final List<Integer> pool = new ArrayList<Integer>();
	protected final List<Integer> drawn = new ArrayList<Integer>();
	private final Map<Integer, WallpaperSet> groups =
			new HashMap<Integer, WallpaperSet>();

	@Override
	public void add(Wallpaper wallpaper) {
		if(wallpaper.hasCount()) {
			addGrouped(wallpaper);
		} else {
			addSingle(wallpaper);
		}
	}

	private void addGrouped(Wallpaper wallpaper) {
		int groupId = wallpaper.getGroupId();
		WallpaperSet group = groups.get(groupId);
		if(group == null) {
			// Only a group's first member is stored and sets the group's weight; later members
			// only join the group set.
			wallpapers.put(groupId, wallpaper);
			group = new SerialNetSet();
			groups.put(groupId, group);
			// Capped weight: effective times of 250 still give 100 entries.
			int count = Math.min(100, NetWallpaperTracker.getInstance().getEffectiveTimes(wallpaper));
			for(int i = 0; i < count; i++) {
				allIds.add(groupId);
				pool.add(groupId);
			}
		}

		group.add(wallpaper);
	}

	private void addSingle(Wallpaper wallpaper) {
		int id = wallpaper.getImgId();
		// Re-adding a known id swaps the object but keeps its existing weight.
		if(wallpapers.containsKey(id)) {
			wallpapers.put(id, wallpaper);
		} else {
			wallpapers.put(id, wallpaper);
			int count = Math.min(100, NetWallpaperTracker.getInstance().getEffectiveTimes(wallpaper));
			for(int i = 0; i < count; i++) {
				allIds.add(id);
				pool.add(id);
			}
		}
	}

	protected void resetList() {
		pool.addAll(allIds);
	}

	@Override
	public Wallpaper pickRandom(Wallpaper currentWallpaper) {
		int id = currentWallpaper.getImgId();
		// Null when the only entry is the current wallpaper, so the caller can fall back
		// elsewhere.
		if(wallpapers.size() == 1 && id == wallpapers.get(allIds.get(0)).getImgId()) {
			return null;
		}
		
		return pickFromPool(currentWallpaper, id);
	}

	public Wallpaper pickFromGroup(Wallpaper currentWallpaper) {
		WallpaperSet group = groups.get(currentWallpaper.getGroupId());
		if(group == null) {
			return null;
		} else if(currentWallpaper.hasCount()) {
			Wallpaper wallpaper = group.pickRandom(currentWallpaper);
			if(wallpaper != null) {
				int index = pool.indexOf(currentWallpaper.getGroupId());
				if(index != -1) {
					pool.remove(index);
				}
			}
			return wallpaper;
		}

		return null;
	}

	private int countInPool(int id) {
		int c = 0;
		for(int current: pool) {
			c += current == id ? 1 : 0;
		}
		return c;
	}

	private Wallpaper pickFromPool(Wallpaper currentWallpaper, int exclude) {
		/*
		 * Return the previously excluded ids to the pool, keeping at most
		 * 100 entries of that id in it.
		 */
		if(!drawn.isEmpty()) {
			// drawn only holds copies of one id; they go back with the id capped at 100 entries in
			// the pool.
			int id = drawn.get(0);
			int capacity = 100 - countInPool(id);
			int count = Math.min(drawn.size(), capacity);
			for(int i = 0; i < count; i++) {
				pool.add(id);
			}
		}
		drawn.clear();

		/* remove ids of current wallpaper */
		for(int i = pool.size() - 1; i >= 0; i--) {
			if(pool.get(i) == exclude) {
				drawn.add(pool.remove(i));
			}
		}

		Wallpaper wallpaper;
		if(pool.isEmpty()) {
			// Refills from allIds on top of whatever pool still holds, then repeats the draw with
			// the same exclusion.
			resetList();
			wallpaper = pickFromPool(currentWallpaper, exclude);
		} else {
			/* pick random */
			int index = CarouselUtils.randomIndex(pool.size());
			int id = pool.get(index);
			Wallpaper tmpWallpaper = wallpapers.get(id);
			// Group id 0 marks a single wallpaper, used directly; any other id asks that group's
			// set and uses up one group entry on success.
			if(tmpWallpaper.getGroupId() == 0) {
				pool.remove(index);
				wallpaper = wallpapers.get(id);
			} else {
				wallpaper = groups.get(tmpWallpaper.getGroupId()).pickRandom(currentWallpaper);
				if(wallpaper != null) {
					int idx = pool.indexOf(wallpaper.getGroupId());
					if(idx != -1) {
						pool.remove(idx);
					}
				} else {
					// The group yielded nothing, so the draw repeats excluding the current
					// wallpaper's group id.
					wallpaper = pickFromPool(currentWallpaper, currentWallpaper.getGroupId());
				}
			}
		}
		return wallpaper;
	}

	@Override
	public Wallpaper pickNext(Wallpaper currentWallpaper) {
		Wallpaper wallpaper = null;
		
		// With one entry the single wallpaper or the current series is returned, even if it is the
		// current one; otherwise the series continues first and the pool draw excludes the current
		// image id.
		if(wallpapers.size() == 1 && !currentWallpaper.hasCount()) {
			wallpaper = wallpapers.get(allIds.get(0));
		} else if(wallpapers.size() == 1 && currentWallpaper.hasCount()) {
			wallpaper = groups.get(currentWallpaper.getGroupId()).pickNext(currentWallpaper);
		} else {
			wallpaper = pickFromGroup(currentWallpaper);
			if(wallpaper == null) {
				wallpaper = pickFromPool(currentWallpaper, currentWallpaper
						.getImgId());
			}
		}
		
		return wallpaper;
	}

	@Override
	public void remove(Wallpaper wallpaper) {
        DebugLogUtil.d("CarouselNetSet", "---deleteWallpaper--- id = " + wallpaper.getImgId());
		if(wallpaper.hasCount()) {
			removeGrouped(wallpaper);
		} else {
			removeSingle(wallpaper);
		}
	}

	private void removeGrouped(Wallpaper wallpaper) {
		int groupId = wallpaper.getGroupId();
		WallpaperSet wallpaperSet = groups.get(groupId);
		if(wallpaperSet != null) {
			wallpaperSet.remove(wallpaper);
		}
		// The group's weight, key and entries in all three lists go only when its set is missing
		// or empties.
		if(wallpaperSet == null || wallpaperSet.isEmpty()) {
            DebugLogUtil.d("CarouselNetSet", "---deleteSerial---group id==" + groupId);
			wallpapers.remove(groupId);
			groups.remove(groupId);
			for(int i = allIds.size() - 1; i >= 0; i--) {
				if(groupId == allIds.get(i)) {
					allIds.remove(i);
				}
			}

			for(int i = pool.size() - 1; i >= 0; i--) {
				if(groupId == pool.get(i)) {
					pool.remove(i);
				}
			}

			for(int i = drawn.size() - 1; i >= 0; i--) {
				if(groupId == drawn.get(i)) {
					drawn.remove(i);
				}
			}
		}
	}

	private void removeSingle(Wallpaper wallpaper) {
		int id = wallpaper.getImgId();
        DebugLogUtil.d("CarouselNetSet", "---deleteCommonNetWallpaper---wallpaper id==" + id);
		// Removes every weight entry of the id, including ones parked in drawn.
		wallpapers.remove(id);
		for(int i = allIds.size() - 1; i >= 0; i--) {
			if(id == allIds.get(i)) {
				allIds.remove(i);
			}
		}

		for(int i = pool.size() - 1; i >= 0; i--) {
			if(id == pool.get(i)) {
				pool.remove(i);
			}
		}

		for(int i = drawn.size() - 1; i >= 0; i--) {
			if(id == drawn.get(i)) {
				drawn.remove(i);
			}
		}
	}

	@Override
	public boolean isEmpty() {
		// Empty only once no single wallpaper or group key remains.
		boolean isEmpty = wallpapers.isEmpty();
		if(isEmpty) {
            DebugLogUtil.d("CarouselNetSet", "---WallpaperType.NET-----isEmpty---");
		}
		return isEmpty;
	}
}
