/*
 * Robolectric tests of the banner rotation set up by NativeCodeAD.initADynamic. A
 * ProviderListServer serves lines of name, ratio and parameters through an HTTP proxy; the code
 * picks one entry by ratio and shows that network's banner, retrying after RETRY on failure and
 * moving on after repeated failures.
 */
package jp.maru.android.adynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adserver.ProviderListServer;
import adsdk.PlaceholderBanner;
import com.google.android.gms.ads.AdView;
import jp.co.mitenex.neko.AppActivity;
import jp.co.mitenex.neko.NativeCodeAD;
import net.nend.android.NendAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ADTest {
	/**
	 * The interval the tests expect between a failed request and the next.
	 */
	private static final Duration RETRY = Duration.ofSeconds(15);

	private static ProviderListServer start(String list) throws Exception {
		ProviderListServer server = ProviderListServer.start(list);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Robolectric.buildActivity(AppActivity.class).setup();
		NativeCodeAD.initADynamic();
		fetch();
		return server;
	}

	/** Waits for the timer's list fetch to post to the main looper, then runs the looper. */
	private static void fetch() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		// The fetch finishes on another thread, so this polls up to 1000 times 10 ms, ten seconds,
		// for work to land on the looper.
		for (int i = 0; i < 1000 && looper.isIdle(); i++) {
			Thread.sleep(10);
		}
		looper.idle();
	}

	/**
	 * The banner view inside the ad view's first child; null while no banner has loaded.
	 */
	private static View ad() {
		return ((ViewGroup) NativeCodeAD.sharedManager().getADView().getChildAt(0)).getChildAt(0);
	}

	@Test
	public void bannerShowsListedNetworkAndDisplayTogglesRefresh() throws Exception {
		PlaceholderBanner.setFailing(AdView.class, false);
		// admob has ratio 1 and nend 0, so admob is shown.
		ProviderListServer server = start("admob,1,unit-a\nnend,0,key,123");
		assertTrue(ad() instanceof AdView);

		NativeCodeAD.displayADynamic(false);
		assertEquals(View.GONE, NativeCodeAD.sharedManager().getADView().getVisibility());
		// Showing again after hiding fetches the list anew, which now names nend.
		server.setList("nend,1,key,123");
		NativeCodeAD.displayADynamic(true);
		fetch();
		assertTrue(ad() instanceof NendAdView);
	}

	@Test
	public void weightedChoiceSkipsZeroRatioAndUnknownNames() throws Exception {
		// Ratio 0, unknown names and the large-ratio entry are all passed over; NEND still matches
		// in capitals.
		start("admob,0,unit-a\nfoo,9,x\namoad,999999,x\nNEND,1,key,123");
		assertTrue(ad() instanceof NendAdView);
	}

	@Test
	public void retryableFailureAsksAgainAfterRetryInterval() throws Exception {
		PlaceholderBanner.setFailing(AdView.class, true);
		start("admob,1,unit-a");
		PlaceholderBanner.setFailing(AdView.class, false);
		// After 14 seconds nothing has loaded; the retry lands at 15.
		shadowOf(Looper.getMainLooper()).idleFor(RETRY.minusSeconds(1));
		assertNull(ad());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ad() instanceof AdView);
	}

	@Test
	public void thirdFailureInARowMovesToTheNextEntry() throws Exception {
		PlaceholderBanner.setFailing(AdView.class, true);
		start("admob,1,unit-a\nnend,0,key,123");
		// Failures at 0 and 15 s leave no banner; the third, at 30 s, moves to nend despite its
		// ratio of 0.
		shadowOf(Looper.getMainLooper()).idleFor(RETRY);
		assertNull(ad());
		shadowOf(Looper.getMainLooper()).idleFor(RETRY);
		assertTrue(ad() instanceof NendAdView);
	}
}
