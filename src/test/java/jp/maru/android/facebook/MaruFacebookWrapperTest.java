/*
 * Robolectric tests of MaruFacebookWrapper's log-in, graph API, app invite, game request and app
 * link calls. Each call that needs the user opens a screen started for result; the test answers it
 * through receiveResult, and the wrapper records one nativeFB line per outcome in Journal, as
 * OnSuccess, OnCancel or OnError with the request id first. Calls with blank or missing input, or
 * needing a log-in that isn't there, return without a screen or a line.
 */
package jp.maru.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.share.widget.AppInviteDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.mitenex.neko.AppActivity;
import nativegame.Journal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MaruFacebookWrapperTest {
	private AppActivity activity;
	private MaruFacebookWrapper fb;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		fb = MaruFacebookWrapper.getInstance();
		// Logging out first keeps a token from an earlier test out of this one.
		fb.logOut();
		AppInviteDialog.setCanShow(true);
		Journal.clear();
	}

	/**
	 * Results may arrive from another thread, so this polls up to 500 times 10 ms for at least
	 * wanted nativeFB lines, then clears the journal so the next call sees only new lines; a
	 * wanted of 0 returns after the first pass.
	 */
	private List<String> journal(int wanted) throws InterruptedException {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			lines.clear();
			for (String line : Journal.lines()) {
				if (line.startsWith("nativeFB")) {
					lines.add(line);
				}
			}
			if (lines.size() >= wanted) {
				break;
			}
			Thread.sleep(10);
		}
		Journal.clear();
		return lines;
	}

	/**
	 * Idles, then takes the next activity started for result, or null when none was.
	 */
	private Intent screen() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent;
	}

	private void answer(Intent screen, int resultCode, Intent data) {
		shadowOf(activity).receiveResult(screen, resultCode, data);
	}

	private void logIn() throws InterruptedException {
		fb.logIn("r1", "public_profile,email");
		answer(screen(), Activity.RESULT_OK, new Intent());
		journal(1);
	}

	@Test
	public void appLinkTargetUrlSdkAndAppId() throws InterruptedException {
		Bundle appLink = new Bundle();
		appLink.putString("target_url", "https://example.com/stage/3");
		// The al_applink_data bundle in the launch intent carries the target URL the wrapper
		// reports.
		Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("al_applink_data", appLink)).setup();
		assertEquals(Arrays.asList("nativeFBOnGotAppLinkTargetURL https://example.com/stage/3"), journal(1));
		assertEquals("YOUR_FACEBOOK_APP_ID", fb.getFaceBookAppId());
	}

	@Test
	public void logInSuccessCancelErrorAndLogOut() throws InterruptedException {
		fb.logIn("r1", "public_profile,email");
		answer(screen(), Activity.RESULT_OK, new Intent());
		// Success after log-in has two empty fields after the request id.
		assertEquals(Arrays.asList("nativeFBOnSuccess r1  "), journal(1));
		assertTrue(fb.isLogIn());
		// The comma-separated permissions become the token's list.
		assertEquals(Arrays.asList("public_profile", "email"), AccessToken.getCurrentAccessToken().getPermissions());
		fb.logOut();
		assertFalse(fb.isLogIn());

		fb.logIn("r1", "public_profile");
		answer(screen(), Activity.RESULT_CANCELED, null);
		fb.logIn("r1", "public_profile");
		// A cancel without data counts as a cancel; one carrying an error extra counts as an error
		// with that text.
		answer(screen(), Activity.RESULT_CANCELED, new Intent().putExtra("error", "denied"));
		assertEquals(Arrays.asList("nativeFBOnCancel r1", "nativeFBOnError r1 denied"), journal(2));
		assertFalse(fb.isLogIn());
	}

	@Test
	public void graphApiAnswersServedPathsAndErrorsOthers() throws InterruptedException {
		logIn();
		// Parameters split on @ into key:value pairs, which join the path in the JSON answer.
		fb.api("r2", "/me", "fields:id,name@limit:5");
		assertEquals(Arrays.asList("nativeFBOnSuccess r2 {\"path\":\"\\/me\",\"fields\":\"id,name\",\"limit\":\"5\"} "), journal(1));
		// A path the graph doesn't serve ends in an error naming it.
		fb.api("r3", "/apps");
		assertEquals(Arrays.asList("nativeFBOnError r3 Unsupported path: /apps"), journal(1));
	}

	@Test
	public void appInviteResultsAndCantShow() throws InterruptedException {
		fb.appInvite("i1", "https://example.com/app", "https://example.com/p.png");
		Intent invite = screen();
		// The preview image URL reaches the screen as an extra.
		assertEquals("https://example.com/p.png", invite.getStringExtra("preview_image_url"));
		answer(invite, Activity.RESULT_OK, new Intent());
		fb.appInvite("i2", "https://example.com/app", "");
		answer(screen(), Activity.RESULT_CANCELED, null);
		AppInviteDialog.setCanShow(false);
		// When the dialog can't show, the call errors at once with no screen.
		fb.appInvite("i3", "https://example.com/app", null);
		assertEquals(Arrays.asList("nativeFBOnSuccess i1  ", "nativeFBOnCancel i2",
			"nativeFBOnError i3 AppInviteDialog can't show."), journal(3));
	}

	@Test
	public void gameRequestGivesRequestIdAndRecipients() throws InterruptedException {
		fb.sendGameRequest("g1", "Play", "Title", "111,222");
		Intent request = screen();
		assertEquals("111,222", request.getStringExtra("to"));
		answer(request, Activity.RESULT_OK,
			new Intent().putExtra("request_id", "req9").putExtra("to", request.getStringExtra("to")));
		// Success gives the request id and the recipients as a list.
		assertEquals(Arrays.asList("nativeFBOnSuccess g1 req9 [111, 222]"), journal(1));
	}

	@Test
	public void parameterParsing() throws InterruptedException {
		logIn();
		// Only the first colon splits key from value, so the URL keeps its own.
		fb.api("r2", "/me/friends", "url:http://x@fields:id");
		assertEquals(Arrays.asList("nativeFBOnSuccess r2 {\"path\":\"\\/me\\/friends\",\"fields\":\"id\",\"url\":\"http:\\/\\/x\"} "), journal(1));
		fb.logIn("r1", "public_profile, email");
		// Permissions split on commas without trimming, so the space stays.
		assertEquals(Arrays.asList("public_profile", " email"), screen().getStringArrayListExtra("permissions"));

		// Blank title, message and recipients are left out; the last argument 1 asks for APP_USERS
		// and 2 for APP_NON_USERS.
		fb.sendGameRequest("g1", " ", "", " ", "1");
		Intent users = screen();
		assertEquals("APP_USERS", users.getStringExtra("filters"));
		assertNull(users.getStringExtra("title"));
		assertNull(users.getStringExtra("message"));
		assertNull(users.getStringExtra("to"));
		fb.sendGameRequest("g2", "m", "t", "", "2");
		assertEquals("APP_NON_USERS", screen().getStringExtra("filters"));
	}

	@Test
	public void silentReturns() throws InterruptedException {
		// Without a log-in, or with a blank request id, an empty link or these recipient and
		// filter values, none of the calls opens a screen or records a line.
		fb.api("r2", "/me");
		fb.appInvite(" ", "https://example.com/app", "");
		fb.appInvite("i1", "", "");
		fb.sendGameRequest("g1", "m", "t", " ");
		fb.sendGameRequest("g2", "m", "t", null, "3");
		fb.sendGameRequest("", "m", "t", "111");
		assertNull(screen());
		assertEquals(0, journal(0).size());
	}
}
