/*
 * Calls requestLayout on the stored child when run, so the request can be posted and carried out
 * later.
 */
package com.pritevik.storylocker.widget;

import android.view.View;

class RequestLayoutRunnable implements Runnable {
	final HorizontalListView listView;
	final View child;

	RequestLayoutRunnable(HorizontalListView listView, View child) {
		this.listView = listView;
		this.child = child;
	}

	@Override
	public void run() {
		this.child.requestLayout();
	}
}
