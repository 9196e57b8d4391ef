/*
 * Forwards WebView download requests to DetailWebView. It passes on only the URL and content
 * length and drops the user agent, disposition and MIME type.
 */
package com.pritevik.storylocker.details;

import android.webkit.DownloadListener;

class DetailDownloadListener implements DownloadListener {
	final DetailWebView webView;
	
	DetailDownloadListener(DetailWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		webView.onDownloadStart(url, contentLength);
	}
}
