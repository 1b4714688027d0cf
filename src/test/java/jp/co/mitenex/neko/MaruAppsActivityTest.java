/*
 * Robolectric tests of MaruAppsActivity, a screen whose only content is a WebView. Online it loads
 * a fixed page and sends tapped links to an outside viewer, at most once until the activity pauses
 * and resumes; offline it shows an error dialog whose OK button finishes the activity.
 */
package jp.co.mitenex.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MaruAppsActivityTest {
	private static final String LINK = "http://link.maru.jp/app/1";

	@Test
	public void onlineLoadsThePageAndOpensALinkOutsideOnce() {
		ActivityController<MaruAppsActivity> page = Robolectric.buildActivity(MaruAppsActivity.class).setup();
		// The WebView is the content view's first child.
		WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://link.maru.jp/a/", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, LINK);
		// A second tap straight after the first starts nothing more, as the null below shows.
		client.shouldOverrideUrlLoading(web, LINK);
		Intent out = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(LINK, out.getDataString());
		assertNull(shadowOf(page.get()).getNextStartedActivity());
		// Pausing and resuming lets the next link open again.
		page.pause().resume();
		client.shouldOverrideUrlLoading(web, LINK);
		assertEquals(LINK, shadowOf(page.get()).getNextStartedActivity().getDataString());
		// Starting a page shows a spinner dialog and finishing it must dismiss it, so no shown
		// dialog is left showing.
		client.onPageStarted(web, LINK, null);
		client.onPageFinished(web, LINK);
		for (Dialog spinner : ShadowDialog.getShownDialogs()) {
			assertFalse(spinner.isShowing());
		}
	}

	@Test
	public void offlineShowsTheErrorAndOkCloses() {
		ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Both mobile and Wi-Fi marked disconnected make the activity see no network.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(net).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		MaruAppsActivity page = Robolectric.buildActivity(MaruAppsActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("エラー", shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posts, after which the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}
}
