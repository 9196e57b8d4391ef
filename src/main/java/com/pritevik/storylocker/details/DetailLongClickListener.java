/*
 * Consumes every long click on its view by returning true, so no further long-click handling runs.
 */
package com.pritevik.storylocker.details;

import android.view.View;

class DetailLongClickListener implements View.OnLongClickListener {
	final DetailWebView webView;

	DetailLongClickListener(DetailWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onLongClick(View view) { return true; }
}
