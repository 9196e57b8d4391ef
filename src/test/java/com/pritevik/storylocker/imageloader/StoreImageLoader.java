package com.pritevik.storylocker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.magazine.MagazineManager;
import com.pritevik.storylocker.store.StoreManager;

/** Test helper: the lock screen's loader reduced to the file store (no downloads). */
public class StoreImageLoader extends ImageLoader {
	public StoreImageLoader(Context context) {
		super(context);
	}

	@Override
	protected Object loadMagazine(Wallpaper wallpaper) {
		return MagazineManager.getInstance(mContext).createMagazineView(StoreManager.getMagazineDirPath(wallpaper.getImgKey()));
	}

	@Override
	protected Bitmap decodeBitmap(Wallpaper wallpaper, String id, BitmapItem item) {
		if (id.endsWith("_thumbnail")) {
			return StoreManager.loadThumbnail(mContext, id.substring(0, id.lastIndexOf("_thumbnail")), item);
		}
		return StoreManager.loadBitmap(mContext, id, item);
	}

	@Override
	protected boolean onThumbnailMissing(Wallpaper wallpaper, String id) {
		return StoreManager.createThumbnail(mContext, wallpaper.getImgKey());
	}

	@Override
	protected boolean onLoadFailed(Wallpaper wallpaper, String id) {
		return false;
	}
}
