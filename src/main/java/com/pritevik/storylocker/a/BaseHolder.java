package com.pritevik.storylocker.a;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder<T> {
	/**
	 * The data given here is kept in mData. Later data arrives through bindData.
	 */
	public BaseHolder(Context context, T data) {
		mContext = context;
		mData = data;
	}
	
	/**
	 * Called on every getView, for both new and recycled views.
	 */
	public abstract void bindData(T data);
	public abstract View getView();
	
	protected Context mContext;
	protected T mData;
}
