/*
 * Routes WebView navigation and load errors to DetailWebView. Whether a URL load is overridden is
 * decided by handleUrlLoading. Load errors are logged when DEBUG is on and then reported through
 * onLoadFailed.
 */
package com.pritevik.storylocker.details;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritevik.storylocker.debug.DebugLogUtil;

class DetailWebViewClient extends WebViewClient {
	final DetailWebView webView;

	DetailWebViewClient(DetailWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return webView.handleUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d("DetailWebView", "onReceivedError description" + ":" + description + ", _failingUrl" + ":" + failingUrl);
		}
		webView.onLoadFailed(failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load on any certificate error instead of proceeding to the page.
		handler.cancel();
		DebugLogUtil.d("DetailWebView", "onReceivedSslError");
	}

}
