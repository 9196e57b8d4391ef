package com.pritevik.storylocker.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A debug flag is set by an empty file of its name on external storage. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardFlagFilesTest {

	@Test
	public void flagFollowsFile() throws Exception {
		File flag = new File(Environment.getExternalStorageDirectory(), "keyguard_select_area");
		flag.getParentFile().mkdirs();
		assertFalse(KeyguardFlagFiles.hasKeyguardSelectAreaFlag());
		assertTrue(flag.createNewFile());
		assertTrue(KeyguardFlagFiles.hasKeyguardSelectAreaFlag());
		assertFalse(KeyguardFlagFiles.hasAtOnceFlag());
	}
}
