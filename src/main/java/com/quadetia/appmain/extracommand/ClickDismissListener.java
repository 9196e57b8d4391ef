package com.quadetia.appmain.extracommand;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点击关闭广告层：把遮罩层从父视图移除，销毁广告 WebView
 */
final class ClickDismissListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		if (ExtraCommandUtil.mLayout != null && ExtraCommandUtil.mLayout.getParent() != null) {
			((ViewGroup) ExtraCommandUtil.mLayout.getParent()).removeView(ExtraCommandUtil.mLayout);
		}
		if (ExtraCommandUtil.mWebView != null) {
			ExtraCommandUtil.mWebView.destroy();
			ExtraCommandUtil.mWebView = null;
		}
	}
}
