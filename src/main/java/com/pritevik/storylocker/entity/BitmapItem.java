/*
 * Pairs a bitmap with a loaded flag that starts false and changes only through setLoaded.
 */
package com.pritevik.storylocker.entity;

import android.graphics.Bitmap;

public class BitmapItem {
	private Bitmap mBitmap;
	private boolean loaded=false;
	
	public BitmapItem(Bitmap bitmap){
		mBitmap=bitmap;
	}
	
	public Bitmap getBitmap(){
		return mBitmap;
	}
	
	public boolean isLoaded(){
		return loaded;
	}
	public void setLoaded(boolean flag){
		loaded=flag;
	}
}
