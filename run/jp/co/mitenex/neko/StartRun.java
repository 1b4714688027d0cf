/*
 * The start: Robolectric stands for the phone and builds the game's start activity; this run then
 * plays the native game's part, calling a few bridge methods as the game would, and prints what
 * came back and what the game received (the journal of the native stand-in).
 */
package jp.co.mitenex.neko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import adserver.ProviderListServer;
import app.purchase.AppPurchase;
import com.android.vending.billing.StoreBillingService;
import com.dk.translate.utils.AssetCopyTask;
import helper.CCAsyncSEPlayer;
import helper.JniHelper;
import it.partytrack.sdk.Track;
import java.io.File;
import java.util.Arrays;
import jp.maru.android.adfurikun.MaruAdfurikunMovieReward;
import jp.maru.android.facebook.MaruFacebookWrapper;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;
import nativegame.Journal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void start() throws Exception {
		// the phone's store, which answers unpaid, and the banner's provider list at AD_URL
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"),
				new StoreBillingService(RuntimeEnvironment.getApplication()));
		ProviderListServer listServer = ProviderListServer.start("admob,1,unit-a\nnend,0,key,123\n");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(listServer.getPort()));

		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		System.out.println("started " + game.get().getClass().getName());

		System.out.println("getAppVersion -> " + JniHelper.getAppVersion());
		System.out.println("getSystemUptime -> " + JniHelper.getSystemUptime());
		System.out.println("isNativeProcessExists -> " + JniHelper.isNativeProcessExists());
		AppPurchase.getInstance().purchase(" ");
		AppPurchase.getInstance().purchase("jp.co.mitenex.neko_matatabi1");
		MaruAdfurikunMovieReward.init(game.get(), "app1");
		NativeCodeAD.showTapjoyAD();
		NativeCodeAD.initADynamic();
		ViewGroup banner = (ViewGroup) NativeCodeAD.sharedManager().getADView().getChildAt(0);
		for (int i = 0; i < 1000 && banner.getChildCount() == 0; i++) {
			Thread.sleep(10);  // the list is fetched on AD's timer thread
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("banner -> " + ((TextView) banner.getChildAt(0)).getText());
		System.out.println("isPrepared -> " + MaruAdfurikunMovieReward.getInstance().isPrepared());

		// sound effects: the phone's sound hardware (Robolectric's SoundPool) ends the load
		Object player = ReflectionHelpers.getStaticField(CCAsyncSEPlayer.class, "mPlayer");
		CCAsyncSEPlayer.preloadEffectAsync("se/a.ogg");
		shadowOf(((HandlerThread) ReflectionHelpers.getField(player, "mLoadingThread")).getLooper()).idle();
		shadowOf((SoundPool) ReflectionHelpers.getField(player, "mSoundPool")).notifyPathLoaded("se/a.ogg", true);

		// icon ads, with the contents that the icon ad server would answer
		IconLoader.setContents(Arrays.asList(new IconContent("App", Color.BLUE, "https://example.com/app")));
		NativeCodeAD.initAst();
		NativeCodeAD.displayAst();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("icon -> " + NativeCodeAD.sharedManager().getIconCells().get(0).getMyIconContent().getTitle());
		NativeCodeAD.displayAstForResult();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("result icon -> " + NativeCodeAD.sharedManager().getIconResultCells().get(0).getMyIconContent().getTitle());

		NativeCodeLauncher.copyClipBoard("U123");
		NativeCodePartyTrack.sendEvent(7);
		ClipboardManager clipboard = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
		System.out.println("clipboard -> " + clipboard.getPrimaryClip().getItemAt(0).getText());
		System.out.println("partytrack events -> " + Track.events);

		// Facebook: the phone's login screen answers OK, then a Graph call
		MaruFacebookWrapper facebook = MaruFacebookWrapper.getInstance();
		System.out.println("getFaceBookAppId -> " + facebook.getFaceBookAppId());
		facebook.logIn("login", "public_profile");
		shadowOf(game.get()).receiveResult(shadowOf(game.get()).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent());
		facebook.api("me", "/me", "fields:id,name");
		for (int i = 0; i < 500 && !Journal.lines().toString().contains("nativeFBOnSuccess me"); i++) {
			Thread.sleep(10);  // the Graph call runs on a background task
			shadowOf(Looper.getMainLooper()).idle();
		}

		// the more apps page, and the asset copy
		MaruAppsActivity apps = Robolectric.buildActivity(MaruAppsActivity.class).setup().get();
		WebView page = (WebView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("more apps -> " + shadowOf(page).getLastLoadedUrl());
		File copy = new File(game.get().getFilesDir(), "copy/logo.png");
		new AssetCopyTask(game.get()).execute("images/android-logo-mask.png", copy.getPath()).get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("asset copy -> " + copy.length() + " bytes");
		shadowOf(Looper.getMainLooper()).idle();

		game.pause().stop();
		System.out.println("journal:");
		for (String line : Journal.lines()) {
			System.out.println("  " + line);
		}
	}
}
