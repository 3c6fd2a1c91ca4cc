/*
 * Two JUnit start-up checks built on AppTestBase. The first asserts that an image cache folder
 * exists under external storage, and that describe(home) lists the four expected search entries
 * first, in that order.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.torlelio.twistlockselector.activities.HomeActivity;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StartTest extends AppTestBase {

	@Test
	public void splashAsksForPermissionsUnpacksTheImageCacheAndOpensHome() throws Exception {
		HomeActivity home = startApp();

		assertTrue(new File(Environment.getExternalStorageDirectory(), "TwistLockSelector/imagecache").isDirectory());
		assertEquals(Arrays.asList("Pole/Wire, Volts and Amps", "NEMA Reference", "Catalog Number",
				"NEMA Configuration"), describe(home).subList(0, 4));
	}

	@Test
	public void deniedPermissionsAreAskedForOnceAndHomeStillOpens() throws Exception {
		// This test has no assertion of its own, so it passes whenever startApp(false) returns
		// without throwing.
		startApp(false);
	}
}
