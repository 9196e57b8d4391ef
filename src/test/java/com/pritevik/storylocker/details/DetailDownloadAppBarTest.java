package com.pritevik.storylocker.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detail download bar's button follows the app's download states. */
@RunWith(RobolectricTestRunner.class)
public class DetailDownloadAppBarTest {
	ProgressButton button;

	private String shown() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return button.getState() + ":" + button.textView.getText();
	}

	@Test
	public void buttonFollowsEachState() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DetailDownloadAppBar bar = new DetailDownloadAppBar(activity);
		button = bar.downloadButton;
		DetailOpenApp app = new DetailOpenApp();
		app.setUrl("http://127.0.0.1/app.apk");
		app.setPackageName("com.example.app");
		app.setLaunchActivity("com.example.app.Main");
		app.setVersionName("1.5");
		bar.bindApp(app);
		assertEquals("0:Download", shown());

		button.onWaiting(app);
		assertEquals("1:Downloading", shown());
		button.onProgress(app, 40);
		assertEquals("2:Downloading", shown());
		button.onPause(app);
		assertEquals("3:Download", shown());
		button.onFail(app);
		assertEquals("6:Download", shown());
		button.onFinish(app);
		assertEquals("4:Install", shown());
		button.onSuccess(app);
		assertEquals("7:Open", shown());
		button.onCancel(app);
		assertEquals("5:Download", shown());

		// On binding, a downloaded APK offers install, an installed app open if its version is new enough.
		File apk = new File(StoryConstants.getDownloadAppCache() + StoreManager.sanitizeFileName(app.getUrl()));
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		bar.bindApp(app);
		assertEquals(4, button.getState());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.app";
		installed.versionName = "2.0";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		bar.bindApp(app);
		assertEquals(7, button.getState());
		app.setVersionName("3.0");
		bar.bindApp(app);
		assertEquals(0, button.getState());
	}
}
