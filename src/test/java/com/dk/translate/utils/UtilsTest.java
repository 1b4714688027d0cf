/*
 * Robolectric tests of AssetCopyTask, which copies an asset to a file and logs its progress, and
 * of CrashHelp.isApkDebugable, which follows the application's debuggable flag.
 */
package com.dk.translate.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private static final String ASSET = "images/android-logo-mask.png";

	@Test
	public void copiesAnAssetReportingProgressAndEnd() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The a/b directories don't exist yet, so the copy has to create them.
		File out = new File(app.getCacheDir(), "a/b/logo.png");
		// get() waits for the background copy; idling the main looper then runs the callbacks that
		// log.
		new AssetCopyTask(app).execute(ASSET, out.getPath()).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(app.getAssets().open(ASSET).readAllBytes(), Files.readAllBytes(out.toPath()));
		List<String> seen = ShadowLog.getLogsForTag("HackHandler").stream().map(l -> l.msg).collect(Collectors.toList());
		// Only the last two log lines are checked: progress at 1000, then the end.
		assertEquals(List.of("copy progress 1000", "copy finished"), seen.subList(seen.size() - 2, seen.size()));
	}

	@Test
	public void crashHelpAnswersFromTheDebuggableFlag() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MuApplication);
		CrashHelp.instance(app, null, "bugly");
		// Flipping the flag after instance() and seeing the answer follow shows the flag is read
		// on each call.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertTrue(CrashHelp.isApkDebugable());
		app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		assertFalse(CrashHelp.isApkDebugable());
	}
}
