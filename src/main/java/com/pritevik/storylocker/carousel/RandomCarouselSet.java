/*
 * Draws wallpapers at random from a weighted pool of image ids, avoiding the one currently shown.
 * add registers each new id once in wallpapersById, ids and pool. On each draw, the current id's
 * entries move from pool into drawn, and one random pool entry is picked and removed. On the next
 * draw, the drawn entries go back into pool, and an empty pool is refilled from ids.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomCarouselSet implements WallpaperSet {
	/**
	 * wallpapersById and ids hold each added id once; ids keeps insertion order, so ids.get(0) is
	 * the earliest one still present.
	 */
	protected final Map<Integer, Wallpaper> wallpapersById = new HashMap<Integer, Wallpaper>();
	protected final List<Integer> ids = new ArrayList<Integer>();

	/**
	 * pool can hold an id several times, one entry per chance of being picked; drawn holds the
	 * entries taken out for the last current wallpaper.
	 */
	protected final List<Integer> pool = new ArrayList<Integer>();
	protected final List<Integer> drawn = new ArrayList<Integer>();

	@Override
	public void add(Wallpaper wallpaper) {
		int wallpaperId = wallpaper.getImgId();
		// A repeated id only replaces the stored object, so its number of pool entries does not
		// grow.
		if (wallpapersById.containsKey(wallpaperId)) {
			wallpapersById.put(wallpaperId, wallpaper);
		} else {
			this.wallpapersById.put(wallpaperId, wallpaper);
			this.ids.add(wallpaperId);
			this.pool.add(wallpaperId);

		}
	}

	@Override
	public Wallpaper pickRandom(Wallpaper wallpaper) {
		int wallpaperId = wallpaper.getImgId();
		// With a single wallpaper that is already current, there is nothing else to show, so null
		// is returned.
		if (wallpapersById.size() == 1) {
			Wallpaper tempWp = wallpapersById.get(ids.get(0));
			if (wallpaperId == tempWp.getImgId()) {
				return null;
			} else {
				return pickRandom2(wallpaper);
			}
		}
		return pickRandom2(wallpaper);
	}

	@Override
	public Wallpaper pickNext(Wallpaper wallpaper) {
		if (wallpapersById.size() == 1) {
			// Unlike pickRandom, this keeps returning the single wallpaper instead of null.
			return wallpapersById.get(ids.get(0));
		}
		return pickRandom2(wallpaper);
	}

	private void resetList() {
		pool.addAll(ids);
	}

	private int countOf(int id) {
		int count = 0;
		for (Integer i : pool) {
			count = (i == id) ? count + 1 : count;
		}

		return count;
	}

	private Wallpaper pickRandom2(Wallpaper wallpaper) {
		Wallpaper pickedWallpaper;
		// put the previously drawn entries back into the pool, keeping at most 100 of them
		if (!drawn.isEmpty()) {
			// Every entry in drawn has the same id, because they were all moved out for one
			// current wallpaper.
			int lastId = this.drawn.get(0);
			int lastCount = countOf(lastId);

			// Caps the id at 100 entries in pool: with 3 drawn and 98 already in pool, weight is
			// 2, so only 2 go back.
			int weight = 100 - lastCount;
			final int limit = Math.min(this.drawn.size(), weight);

			for (int i = 0; i < limit; i++) {
				this.pool.add(lastId);
			}
		}
		this.drawn.clear();

		// move the current wallpaper's entries from the pool to drawn
		final int currentId = wallpaper.getImgId();
		// Walks backward so that removing by index does not skip the element that follows.
		for (int i = this.pool.size() - 1; i >= 0; i--) {
			if (this.pool.get(i) == currentId) {
				final Integer x = this.pool.remove(i);
				this.drawn.add(x);
			}
		}

		// This happens when every pool entry belonged to the current wallpaper; refilling adds one
		// entry per id, then the draw is retried.
		if (pool.isEmpty()) {
			resetList();
			return pickRandom2(wallpaper);
		}
		int index = CarouselUtils.randomIndex(this.pool.size());
		// The picked entry leaves pool, so an id's chance drops each time it is picked until pool
		// is refilled.
		final Integer i = this.pool.remove(index);
		pickedWallpaper = wallpapersById.get(i);
		return pickedWallpaper;
	}

	@Override
	public void remove(Wallpaper wallpaper) {
		DebugLogUtil.d("CarouselRandomSet",
			"---deleteWallpaper--- id = " + wallpaper.getImgId());
		int id = wallpaper.getImgId();
		wallpapersById.remove(id);

		// The backward loops remove every copy of the id from ids, pool and drawn without skipping
		// entries.
		for (int i = ids.size() - 1; i >= 0; i--)
			if (id == ids.get(i))
				ids.remove(i);

		for (int i = pool.size() - 1; i >= 0; i--)
			if (id == pool.get(i))
				pool.remove(i);

		for (int i = drawn.size() - 1; i >= 0; i--)
			if (id == drawn.get(i))
				drawn.remove(i);
	}

	@Override
	public boolean isEmpty() {
		boolean isEmpty = wallpapersById.isEmpty();
		if (isEmpty) {
			DebugLogUtil
				.d(
					"CarouselRandomSet",
					"---WallpaperType.PRAISE or WallpaperType.LOCAL-----isEmpty---");
		}
		return isEmpty;
	}

}
