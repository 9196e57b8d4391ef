/*
 * Keeps two small pools of reusable bitmaps, one for full images and one for thumbnails, each
 * guarded by locking its own list. A bitmap given back to a full pool is recycled at once, and
 * takers get the oldest entry or null when the pool is empty.
 */
package com.pritevik.storylocker.imageloader;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapPool {
	private ArrayList<Bitmap> firstPool;
    private ArrayList<Bitmap> secondPool;
    
    public BitmapPool() {
        firstPool = new ArrayList<Bitmap>();
        secondPool = new ArrayList<Bitmap>();
    }
    
    public void recycleAll() {
    	synchronized (firstPool) {
    		recycleList(firstPool);
        	firstPool.clear();
		}
    	
    	synchronized (secondPool) {
    		recycleList(secondPool);
        	secondPool.clear();
		}
    }

	public void addToFirst(Bitmap bitmap) {
		synchronized (firstPool) {
			// Caps the pool at two: with 0 or 1 stored the bitmap is kept, with 2 stored it is
			// recycled instead.
			if (firstPool.size() > 1) {
				recycleBitmap(bitmap);
			} else {
				firstPool.add(bitmap);
			}
		}
    }

    public void addToSecond(Bitmap bitmap) {
    	synchronized (secondPool) {
			if (secondPool.size() > 1) {
				recycleBitmap(bitmap);
			} else {
				secondPool.add(bitmap);
			}
		}
    }
    
    public Bitmap takeFirst() {
    	synchronized (firstPool) {
			if (firstPool.size() > 0) {
				return firstPool.remove(0);
			} else {
				return null;
			}
		}
    }
    
    public Bitmap takeSecond() {
    	synchronized (secondPool) {
			if (secondPool.size() > 0) {
				return secondPool.remove(0);
			} else {
				return null;
			}
		}
    }

	private void recycleList(ArrayList<Bitmap> list) {
		for (int i = 0; i < list.size(); i++) {
			recycleBitmap(list.get(i));
		}
	}

	/**
	 * Null and already-recycled bitmaps are skipped, so a null entry in either list causes no
	 * error here.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
