/*
 * Holds shared carousel settings and helpers: three static counts per wallpaper type, written
 * together by setCounts and read by getCount, a bounded random index, a factory that maps a
 * wallpaper type to a WallpaperSet, and a check for whether a wallpaper's type or times changed.
 */
package com.pritevik.storylocker.carousel;

import com.pritevik.storylocker.entity.Wallpaper;

import java.util.Random;

public class CarouselUtils {
	/**
	 * Defaults of 1, 1 and 8 apply until setCounts runs; the fields are static, so all callers
	 * share them.
	 */
	private static int localCount = 1;
	private static int praiseCount = 1;
	private static int netCount = 8;
	
	public static void setCounts(int local,int praise,int net){
		localCount = local;
		praiseCount = praise;
		netCount = net;
		
	}

	public static int getCount(Wallpaper.WallpaperType type) {
		int count = 0;
		switch (type) {
		case LOCAL:
			count = localCount;
			break;
		case PRAISE:
			count = praiseCount;
			break;
		case NET:
			count = netCount;
			break;
		// Any other type, including BUSSINESS, gets a count of 0.
		default:
			count = 0;
			break;
		}
		return count;
	}

	public static int randomIndex(int max) {
		Random r = new Random();
		// nextInt throws for a bound of zero or less, so such bounds return 0; max 5 gives 0 to 4.
		return (max <= 0) ? 0 : r.nextInt(max);
	}
	
	public static WallpaperSet createSet(Wallpaper.WallpaperType wallpaperType) {
		WallpaperSet set = null;
		switch (wallpaperType) {
		case BUSSINESS:
			// 业务轮播
			set = new RandomWallpaperSet();
			break;
		case LOCAL:
			// 本地轮播
			set = new RandomCarouselSet();
			break;
		case PRAISE:
			// 点赞轮播
			set = new RandomCarouselSet();
			break;
		case NET:
			// 网络轮播
			set = new NetWallpaperSet();
			break;
		// Unlisted types leave set as null, and that null is returned.
		default:
			break;
		}
		return set;
	}
	
	public static boolean isChanged(Wallpaper oldWallpaper, Wallpaper newWallpaper){
			return oldWallpaper.getWallpaperType() != newWallpaper.getWallpaperType() || oldWallpaper.getTimes() != newWallpaper.getTimes();
	}

}
