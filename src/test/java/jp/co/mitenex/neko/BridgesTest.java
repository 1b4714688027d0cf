/*
 * Robolectric tests of the static bridges JniHelper, NativeCodeLauncher and NativeCodePartyTrack,
 * each acting on the running AppActivity: opening the store page, reporting uptime and version,
 * composing mail, copying to the clipboard, showing a dialog, and passing payments and events to
 * Track.
 */
package jp.co.mitenex.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;

import helper.JniHelper;
import it.partytrack.sdk.Track;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {

	@Test
	public void jniHelperOpensStoreTellsUptimeAndVersion() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		JniHelper.showMarket();
		assertEquals("market://details?id=jp.co.mitenex.neko", shadowOf(game).getNextStartedActivity().getDataString());
		SystemClock.setCurrentTimeMillis(12999);
		// 12999 ms gives 12, so uptime is in whole seconds, truncated.
		assertEquals(12, JniHelper.getSystemUptime());
		assertEquals("1.0", JniHelper.getAppVersion());
		JniHelper._activity = null;
		// With no activity the version lookup yields null.
		assertNull(JniHelper.getAppVersion());
	}

	@Test
	public void launcherMailsCopiesNotifiesAndTracks() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		NativeCodeLauncher.sendMail("support@example.com", "U123", "1.0");
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body holds the version and ends with the user id in parentheses.
		assertTrue(body, body.endsWith("(U123)") && body.contains("version:1.0"));

		NativeCodeLauncher.copyClipBoard("ABC");
		assertEquals("ABC", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

		// Preloading comes before showing.
		NativeCodeLauncher.preloadAppNotifier();
		NativeCodeLauncher.showAppNotifier();
		assertEquals("AppNotifier", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		NativeCodeLauncher.notifyPurchaseCompToPartyTrack("item1", "JPY", 120);
		NativeCodePartyTrack.sendEvent(7);
		assertEquals(List.of("item1 120 JPY 1"), Track.payments);
		assertEquals(List.of(7), Track.events);
	}
}
