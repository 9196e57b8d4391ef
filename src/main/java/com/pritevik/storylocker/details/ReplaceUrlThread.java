/*
 * Asks the network client for a replacement of a URL off the calling thread. It hands the outcome,
 * together with the target WebView, to DetailWebView's handler for loading.
 */
package com.pritevik.storylocker.details;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.ReplaceUrl;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.NetworkClient;

class ReplaceUrlThread extends Thread {
	final DetailWebView webView;
	final WebView targetWebView;
	final String url;

	ReplaceUrlThread(DetailWebView webView, WebView targetWebView, String url) {
		this.webView = webView;
		this.targetWebView = targetWebView;
		this.url = url;
	}

	@Override
	public void run() {
		// Obtaining the message from mHandler sets mHandler as its target; the message carries the
		// target WebView in obj on both paths.
		Message msg = webView.mHandler.obtainMessage();
		msg.obj = targetWebView;
		Bundle data = new Bundle();
		try {
			ReplaceUrl replaceUrl = NetworkClient.getInstance(webView.mContext).getReplaceUrl(url);
			DebugLogUtil.d("DetailWebView", "dealWithReplaceUrl status: " + replaceUrl.getStatus());
			data.putSerializable("info", replaceUrl);
			data.putString("url", url);
			msg.setData(data);
			msg.what = 1;
		} catch (NetException e) {
			e.printStackTrace();
			data.putString("url", url);
			msg.setData(data);
			msg.what = 2;
		}
		webView.mHandler.sendMessage(msg);
	}
}
