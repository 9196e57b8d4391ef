/*
 * Extends ImageLoader to decide how the keyguard picture page recovers from images that fail to
 * load or lack thumbnails, and how each wallpaper is decoded or turned into a magazine view. An id
 * ending in "_thumbnail" selects the thumbnail path. The wallpaper's type selects among
 * StoreHelper, HaokanWallpaperDownloader, WallpaperDB and the handler. onLoadFailed delegates to
 * processWallpaper and returns its boolean to the base class. setHandler must be called before a
 * type 3 wallpaper can fail at full size, because that case posts message 3 to the handler.
 */
package com.torlarex.locker.keyguard.picturepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.imageloader.ImageLoader;
import com.pritevik.storylocker.magazine.MagazineManager;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.FileUtils;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;

import java.io.File;

public class PictureLoader extends ImageLoader {
	
    private Handler mHandler;
    
    public PictureLoader(Context context) {
        super(context);
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    /**
     * Returns true for a null wallpaper and for any type other than 0 and 3. For types 0 and 3 the
     * result comes from the download or the cache cleanup, and it is false after the type 3 status
     * reset.
     */
    protected boolean processWallpaper(Wallpaper wallpaper, String id) {
        if (wallpaper == null) {
            return true;
        }
        boolean isThumbnail = id.endsWith("_thumbnail");
        int type = wallpaper.getType();
        // For example, a type 0 wallpaper with id "abc" is downloaded again, while "abc_thumbnail"
        // for the same wallpaper only clears its cache entry.
        switch (type) {
            case 0:
                if (!isThumbnail) {
                    return HaokanWallpaperDownloader.getInstance(mContext).downloadWallpaper(wallpaper);
                } else {
                    return cleanWallpaperCache(wallpaper);
                }
            case 3:
                if (!isThumbnail) {
                    // A full-size type 3 failure resets the image's operation status in the
                    // database, notifies the handler and reports false.
                    WallpaperDB.getInstance(mContext).resetOperationStatus(wallpaper.getImgId());
                    Message msg = mHandler.obtainMessage(3);
                    mHandler.sendMessage(msg);
                    return false;
                } else {
                    return cleanWallpaperCache(wallpaper);
                }
            case 1:
                if (isThumbnail) {
                    // The cleanup result for a type 1 thumbnail is discarded, so this case always
                    // returns true.
                    cleanWallpaperCache(wallpaper);
                }
                break;    
            default:
                return true;   
        }
        return true;
    }
    
    /**
     * For types 0 and 3, drops the cached bitmap for the image key when the cache file exists, and
     * returns false when it does not. Type 1 calls saveThumbnail, and other types do nothing; both
     * return true.
     */
    private boolean cleanWallpaperCache(Wallpaper wallpaper) {
        boolean result = true;
        switch (wallpaper.getType()) {
            case 0:
            case 3:
                String path = StoryConstants.getWallpaperCache() + File.separator +
                        StoreHelper.getCacheFileName(wallpaper.getImgKey());
                if (FileUtils.fileExists(path)) {
                    StoreHelper.getInstance().putCachedBitmap(wallpaper.getImgKey(), null);
                } else {
                    result = false;
                }
                break;
            case 1:
                StoreHelper.getInstance().saveThumbnail(mContext, wallpaper.getImgKey());
                break;
            default:
                break;
        }
        return result;
    }
    
	@Override
	protected Object loadMagazine(Wallpaper tmpWallpaper) {
		// The magazine directory is resolved from the image key, and the view MagazineManager
		// builds is returned as a plain Object.
		String path = StoreManager.getMagazineDirPath(tmpWallpaper.getImgKey());
		return MagazineManager.getInstance(mContext).createMagazineView(path);
	}

	@Override
	protected Bitmap decodeBitmap(Wallpaper wallpaper, String id, BitmapItem item) {
		Bitmap bitmap = null;
		// Full-size type 1 images come from the SD card loader. Everything else is loaded by id,
		// as a thumbnail or as a regular bitmap.
		if (wallpaper.getType() == 1 && !id.endsWith("_thumbnail")) {
			bitmap = StoreHelper.getInstance().loadSdcardBitmap(mContext, wallpaper.getImgKey(), item);
		} else {
            if (id.endsWith("_thumbnail")) {
                // Cuts at the last "_thumbnail", so "abc_thumbnail" loads the thumbnail for "abc".
                String realId = id.substring(
                		0, id.lastIndexOf("_thumbnail"));
                bitmap = StoreHelper.getInstance().loadThumbnail(mContext, realId, item);
            } else {
                bitmap = StoreHelper.getInstance().loadBitmap(mContext, id, item);
            }
		}
		return bitmap;
	}

	@Override
	protected boolean onLoadFailed(Wallpaper wallpaper, String id) {
	    return processWallpaper(wallpaper, id);
	}
	@Override
	protected boolean onThumbnailMissing(Wallpaper wallpaper , String id) {
		// Only thumbnail ids are handled here: a thumbnail is created from the image key, and if
		// that fails the whole wallpaper is downloaded. Any other id returns false.
		boolean result = false;
		if (id.endsWith("_thumbnail")) {
	        result = StoreHelper.getInstance().createThumbnail(mContext, wallpaper.getImgKey());
	        if (!result) {
	            result = HaokanWallpaperDownloader.getInstance(mContext).downloadWallpaper(wallpaper);
	        }
		}
		return result;
	}
}
