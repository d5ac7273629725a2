package com.selnelia.njl.actv;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** The app's worker threads post their results to the main looper: run it until they have. */
public final class Waits {

	public static void until(String what, Callable<Boolean> condition) throws Exception {
		// Gives up after 20 seconds. It sleeps 20 ms between rounds so the worker threads can get
		// on.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// The looper is idled before each check so that results posted by the workers have
			// run.
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
