/*
 * Receives results posted by ReplaceUrlThread and performs the matching WebView load on the Looper
 * passed in.
 */
package com.pritevik.storylocker.details;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.pritevik.storylocker.entity.ReplaceUrl;

class DetailWebHandler extends Handler {
	final DetailWebView webView;

	DetailWebHandler(DetailWebView webView, Looper looper) {
		super(looper);
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// The lookup succeeded: the bundle carries the ReplaceUrl under "info" plus the URL,
			// and DetailWebView decides what to load.
			case 1 :
				WebView targetLoadWeb = (WebView) msg.obj;
				ReplaceUrl replaceUrl = (ReplaceUrl) msg.getData().getSerializable("info");
				String url = msg.getData().getString("url");
				webView.loadUrlByStatus(targetLoadWeb, replaceUrl, url);
				break;
			// The lookup failed, so the URL is loaded as given.
			case 2 :
				WebView web = (WebView) msg.obj;
				web.loadUrl(msg.getData().getString("url"));
				break;
		}
	}

}
