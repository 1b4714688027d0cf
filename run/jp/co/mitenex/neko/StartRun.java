/*
 * The start: Robolectric stands for the phone and builds the game's start activity; this run then
 * plays the native game's part, calling a few bridge methods as the game would, and prints what
 * came back and what the game received (the journal of the native stand-in).
 */
package jp.co.mitenex.neko;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.ProviderListServer;
import app.purchase.AppPurchase;
import com.android.vending.billing.StoreBillingService;
import helper.JniHelper;
import jp.maru.android.adfurikun.MaruAdfurikunMovieReward;
import nativegame.Journal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		shadowOf(Looper.getMainLooper()).idle();

		game.pause().stop();
		System.out.println("journal:");
		for (String line : Journal.lines()) {
			System.out.println("  " + line);
		}
	}
}
