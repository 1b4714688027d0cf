/*
 * Robolectric tests of NativeCodeAD's static entry points: icon rows, the dialog on icon taps, the
 * exit dialog, the conversion broadcast, the Tapjoy offer wall and MAT tracking. Each test resets
 * NativeCodeAD's static instance and view container, loads two icon contents into IconLoader and
 * starts AppActivity; most calls post to the main looper, so tests idle before checking. Results
 * are read back from views, started intents, dialogs, broadcasts and Journal lines.
 */
package jp.co.mitenex.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import adserver.ProviderListServer;
import com.tapjoy.TJPlacement;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;
import nativegame.Journal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeADTest {
	private AppActivity activity;

	@Before
	public void startGame() throws Exception {
		// statics outlive a test: start each as a fresh process would
		for (String name : new String[] {"_instance", "_viewContainer"}) {
			// Reflection sets both private static fields to null.
			field(name).set(null, null);
		}
		// The first content is the one the tap test expects a dialog for; the second opens its
		// link.
		IconLoader.setContents(Arrays.asList(new IconContent("イチオシアプリ", Color.RED, "https://example.com/pick"),
				new IconContent("Other", Color.BLUE, "https://example.com/other")));
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void iconsShowHidePauseResume() {
		NativeCodeAD.initAst();
		idle();
		NativeCodeAD ad = NativeCodeAD.sharedManager();
		ViewGroup container = NativeCodeAD.getViewContainer();
		// Two rows of four cells: the first row holds the icon cells, the second the result cells.
		assertEquals(2, container.getChildCount());
		assertEquals(4, ((ViewGroup) container.getChildAt(0)).getChildCount());
		assertEquals(4, ((ViewGroup) container.getChildAt(1)).getChildCount());
		assertSame(container.getChildAt(0), ad.getIconCells().get(3).getParent());
		assertSame(container.getChildAt(1), ad.getIconResultCells().get(3).getParent());

		NativeCodeAD.displayAst();
		idle();
		assertShown(ad.getIconCells(), View.VISIBLE);
		assertShown(ad.getIconResultCells(), View.GONE);
		// Cell 1 holds the second content, so contents go to cells in list order.
		assertEquals("Other", ad.getIconCells().get(1).getMyIconContent().getTitle());

		// Pausing hides the icons at once, with no idle; resuming needs one.
		NativeCodeAD.pauseAst();
		assertShown(ad.getIconCells(), View.GONE);
		NativeCodeAD.resumeAst();
		idle();
		assertShown(ad.getIconCells(), View.VISIBLE);

		NativeCodeAD.displayAstForResult();
		idle();
		assertShown(ad.getIconCells(), View.GONE);
		assertShown(ad.getIconResultCells(), View.VISIBLE);
		// Result cells also start from the first content.
		assertEquals("イチオシアプリ", ad.getIconResultCells().get(0).getMyIconContent().getTitle());
	}

	@Test
	public void iconOpenerShowsOptionalBeadOrOpensLink() {
		NativeCodeAD.initBead();
		NativeCodeAD.initAst();
		NativeCodeAD.displayAst();
		idle();
		List<MaruAppIconCell> cells = NativeCodeAD.sharedManager().getIconCells();

		// With the bead set up, tapping the first cell shows a dialog and starts no activity.
		tap(cells.get(0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		tap(cells.get(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/other", intent.getDataString());
		// The second cell opens its URL as a browsable view intent.
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void exitAdFinishReleasesAllAndKills() throws Exception {
		// The proxy settings send the ad list fetch to the local ProviderListServer, which serves
		// one admob entry.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(ProviderListServer.start("admob,1,unit-a").getPort()));
		NativeCodeAD.initADynamic();
		NativeCodeAD.initAst();
		NativeCodeAD.initBead();
		NativeCodeAD.displayAst();
		NativeCodeAD.displayBead();
		idle();
		NativeCodeAD manager = NativeCodeAD.sharedManager();
		MaruAppIconCell cell = manager.getIconCells().get(0);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();

		// Confirming the exit dialog clears the icon contents, drops the singleton and kills the
		// process.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertNull(cell.getMyIconContent());
		assertNotSame(manager, NativeCodeAD.sharedManager());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void conversionBroadcast() {
		NativeCodeAD.notificationConversionAst();
		Intent cv = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("jp.maru.mrd.ACTION_CV", cv.getAction());
		assertEquals("nekozurashi", cv.getStringExtra("ast-promotion"));
		assertEquals("jp.co.mitenex.neko", cv.getStringExtra("src-package"));
		// The timestamp only has to be positive.
		assertTrue(cv.getLongExtra("timestamp", 0) > 0);
	}

	@Test
	public void tapjoyOfferwallAndFailure() {
		Journal.clear();
		NativeCodeAD.showTapjoyAD();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		idle();
		// Sets a failure for the next request and clears it afterwards so it can't leak into other
		// tests.
		TJPlacement.setRequestFailure("offline");
		NativeCodeAD.showTapjoyAD();
		idle();
		TJPlacement.setRequestFailure(null);
		// The first call runs a full offer-wall cycle, closed by the dismiss; the second fails its
		// request.
		assertEquals("[tapjoyOnRequestSuccess, tapjoyOnContentReady, tapjoyOnContentShow, tapjoyOnContentDismiss, "
				+ "tapjoyOnRequestFailure]", Journal.lines().toString());
	}

	@Test
	public void matRecordsUserAndSession() {
		NativeCodeAD.startMAT(true);
		NativeCodeAD.resumeMAT();
		idle();
		assertTrue(NativeCodeAD.mobileAppTracker.existingUser);
		assertEquals(1, NativeCodeAD.mobileAppTracker.sessions);
	}

	private static void assertShown(List<MaruAppIconCell> cells, int visibility) {
		for (MaruAppIconCell cell : cells) {
			assertEquals(visibility, cell.getVisibility());
		}
	}

	private static void tap(View view) {
		// A down then an up at (1, 1) make a tap; idling runs what the tap posts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field field(String name) throws Exception {
		Field f = NativeCodeAD.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
