/*
 * Relays WebView page-load progress, which the platform reports as 0 to 100, to
 * DetailWebView.onProgressChanged.
 */
package com.pritevik.storylocker.details;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailWebChromeClient extends WebChromeClient {
	final DetailWebView webView;

	DetailWebChromeClient(DetailWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		webView.onProgressChanged(newProgress);
	}
}
