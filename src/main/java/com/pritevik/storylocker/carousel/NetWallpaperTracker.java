/*
 * Tracks NET wallpapers by image id in two sets held by one eagerly created singleton: pending ids
 * not yet finished and done ids already finished. markDone moves an id from pending to done, reset
 * empties both, and while any id is pending, getEffectiveTimes halves the times of done
 * wallpapers.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.entity.Wallpaper;

import java.util.HashSet;
import java.util.Set;

public class NetWallpaperTracker {

	private static NetWallpaperTracker instance = new NetWallpaperTracker();

	Set<Integer> pendingIds = new HashSet<Integer>();
	Set<Integer> doneIds = new HashSet<Integer>();

	private NetWallpaperTracker() {

	}

	public static NetWallpaperTracker getInstance() {
		return instance;
	}

	/**
	 * 把尚未完成的网络轮播壁纸添加到Pending列表
	 * 
	 * @param wallpaper
	 */
	void addPending(Wallpaper wallpaper) {
		int id = wallpaper.getImgId();
		// Done ids are not re-added, so through these methods an id is never in both sets.
		if ((wallpaper.getWallpaperType() == Wallpaper.WallpaperType.NET)
				&& (!doneIds.contains(id))) {
			this.pendingIds.add(id);
		}
	}

	/**
	 * remove from the pending list
	 * 
	 * @param wallpaper
	 */
	void removePending(Wallpaper wallpaper) {
		int id = wallpaper.getImgId();
		this.pendingIds.remove(id);
	}

	/**
	 * 仍有Pending壁纸时，已完成壁纸的次数减半
	 */
	int getEffectiveTimes(Wallpaper wallpaper) {
		if ((!this.pendingIds.isEmpty())
				&& (this.doneIds.contains(Integer.valueOf(wallpaper.getImgId())))) {
			// Rounds up: times 5 gives 3, and times 1 stays 1.
			return (wallpaper.getTimes() + 1) / 2;
		}
		return wallpaper.getTimes();
	}

	/**
	 * 清空列表数据
	 */
	void reset() {
		this.pendingIds.clear();
		this.doneIds.clear();
	}

	/**
	 * 标记壁纸已完成，从Pending列表移到已完成列表
	 * @param wallpaper
	 */
	void markDone(Wallpaper wallpaper) {
		int id = wallpaper.getImgId();
		this.pendingIds.remove(id);
		this.doneIds.add(id);
	}
	
	boolean isPendingEmpty(){
		return this.pendingIds.isEmpty();
	}
}
