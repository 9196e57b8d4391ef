package com.pritevik.storylocker.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The detail page loads its link, shows the retry panel when loading fails, and loads again. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {

	@Test
	public void failedLoadShowsRetryPanel() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View failContainer = new FrameLayout(activity);
		View failContent = new View(activity);
		failContainer.setVisibility(View.GONE);
		DetailPage page = new DetailPage(activity);
		page.setLinkUrl("http://127.0.0.1/detail.html");
		page.setLoadFailContainer(failContainer);
		page.setLoadFailContentView(failContent);
		page.initPage();
		WebView web = (WebView) page.getChildAt(0);
		DetailProgressBar progress = (DetailProgressBar) page.getChildAt(1);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://127.0.0.1/detail.html", shadow.getLastLoadedUrl());

		shadow.getWebViewClient().onReceivedError(web, -2, "unreachable", "http://127.0.0.1/detail.html");
		assertEquals(View.VISIBLE, failContainer.getVisibility());
		assertEquals(View.VISIBLE, failContent.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("about:blank", shadow.getLastLoadedUrl());
		// A late 100% of the blank page keeps the panel up.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, failContainer.getVisibility());

		// Retry: the panel stays until the page is complete, then goes.
		page.refreshWebView();
		assertEquals(View.GONE, failContent.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://127.0.0.1/detail.html", shadow.getLastLoadedUrl());
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, progress.getProgress());
		assertEquals(View.VISIBLE, failContainer.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, failContainer.getVisibility());
	}

	/** A file the page offers for download goes to the system's download manager, an APK too. */
	@Test
	public void fileDownloadsGoToDownloadManager() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DetailPage page = new DetailPage(activity);
		page.initPage();
		ShadowWebView shadow = shadowOf((WebView) page.getChildAt(0));
		shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/files/app.apk", "", "", "application/vnd.android.package-archive", 2048);
		shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/files/guide.pdf", "", "", "application/pdf", 4096);
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(2, shadowOf(manager).getRequestCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("guide.pdf"));
	}
}
