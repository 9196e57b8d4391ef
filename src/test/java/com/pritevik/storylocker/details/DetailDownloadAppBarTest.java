package com.pritevik.storylocker.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.store.StoreManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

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

	/** The shown icon's width once it is the expected one (any, for 0), or after two seconds. */
	private static int iconWidth(DetailDownloadAppBar bar, int expected) throws Exception {
		int width = -1;
		for (int i = 0; i < 100 && width != expected && (expected > 0 || width < 0); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (bar.appIcon.getDrawable() != null) {
				width = ((BitmapDrawable) bar.appIcon.getDrawable()).getBitmap().getWidth();
			}
		}
		return width;
	}

	@Test
	public void bindingAnotherAppShowsItsIcon() throws Exception {
		DetailDownloadAppBar bar = new DetailDownloadAppBar(Robolectric.setupActivity(Activity.class));
		DetailOpenApp first = new DetailOpenApp();
		first.setPrimaryUrl("http://127.0.0.1/first.png");
		bar.bindApp(first);
		int defaultWidth = iconWidth(bar, 0);

		DetailOpenApp second = new DetailOpenApp();
		second.setPrimaryUrl("http://127.0.0.1/second.png");
		File icon = new File(StoryConstants.getDownloadAppIconCache() + StoreManager.sanitizeFileName(second.getPrimaryUrl()));
		icon.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(defaultWidth + 7, 3, BufferedImage.TYPE_INT_RGB), "png", icon);
		bar.bindApp(second);
		assertEquals(defaultWidth + 7, iconWidth(bar, defaultWidth + 7));
	}
}
