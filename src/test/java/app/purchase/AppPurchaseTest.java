/*
 * Robolectric tests of AppPurchase's in-app purchase flow against a StoreBillingService bound for
 * the billing intent, judged by the result lines recorded in Journal. Each test clears the
 * AppPurchase singleton and the journal, starts AppActivity with or without the bound service,
 * buys through AppPurchase.getInstance().purchase, and answers the store screen through
 * onActivityResult. A success line holds status 0, purchase data, signature, SKU, price in whole
 * units and currency; each failure case here records the FAIL line. Bought and leftover items must
 * end up consumed, so the owned list is empty afterwards.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.mitenex.neko.AppActivity;
import nativegame.Journal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppPurchaseTest {
	private static final String SKU = "jp.co.mitenex.neko_matatabi1";
	/**
	 * Status 1 with null data, signature, SKU and currency and a price of 0.
	 */
	private static final String FAIL = "appPurchaseRequestFinished 1 null null null 0 null";
	private Application app;
	private StoreBillingService store;

	@Before
	public void setUp() {
		// Both resets keep a singleton or lines from an earlier test out of this one.
		AppPurchase.purgeInstance();
		Journal.clear();
		app = RuntimeEnvironment.getApplication();
		store = new StoreBillingService(app);
	}

	/**
	 * With the store, bindService for the billing intent resolves to store; without it the bind
	 * finds no service. Idling lets the bind and any start-up work finish before the test acts.
	 */
	private AppActivity start(boolean withStore) {
		if (withStore) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "InAppBillingService"), store);
		}
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
		return game;
	}

	private void purchase(AppActivity game, String sku, int resultCode, Intent screenResult) {
		AppPurchase.getInstance().purchase(sku);
		idle();
		ShadowActivity shadow = shadowOf(game);
		// Answering with the last intent-sender request code routes the result back to the request
		// the purchase started.
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, resultCode, screenResult);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bundle owned() {
		// API version 3, in-app items, and a null continuation token for the first page.
		return store.getPurchases(3, app.getPackageName(), "inapp", null);
	}

	@Test
	public void buysAndConsumes() {
		store.sell(SKU, 4800000000L, "JPY");  // above what an int holds in micros
		AppActivity game = start(true);
		assertEquals(List.of(), Journal.lines());

		AppPurchase.getInstance().purchase(SKU);
		idle();
		Intent screen = shadowOf(app).getNextStartedActivity();
		ShadowActivity shadow = shadowOf(game);
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, screen);
		idle();

		// 4800000000 micros divided by 1000000 gives 4800, a price only a long survives.
		assertEquals(List.of("appPurchaseRequestFinished 0 " + screen.getStringExtra("INAPP_PURCHASE_DATA") + " "
				+ screen.getStringExtra("INAPP_DATA_SIGNATURE") + " " + SKU + " 4800 JPY"), Journal.lines());
		// An empty owned list shows the bought item was consumed.
		assertEquals(List.of(), owned().getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
	}

	@Test
	public void failures() {
		store.sell(SKU, 120000000, "JPY");
		AppActivity game = start(true);
		AppPurchase.getInstance().purchase("jp.co.mitenex.neko_matatabi2");  // not on sale: unpaid
		idle();
		purchase(game, SKU, Activity.RESULT_CANCELED, null);
		purchase(game, SKU, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
				"{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"unknown\"}"));  // the store cannot consume it
		AppPurchase.getInstance().purchase("  ");
		idle();
		// Each of the four attempts records the same failure line.
		assertEquals(Collections.nCopies(4, FAIL), Journal.lines());
	}

	@Test
	public void noBillingService() {
		start(false);
		AppPurchase.getInstance().purchase(SKU);
		idle();
		assertEquals(List.of(FAIL), Journal.lines());
	}

	@Test
	public void bootCheckConsumesLeftovers() {
		// Buying directly on the store before start leaves two owned, unconsumed items for the
		// boot check.
		for (String sku : new String[] {SKU, "jp.co.mitenex.neko_catcatcher1"}) {
			store.sell(sku, 120000000, "JPY");
			store.getBuyIntent(3, app.getPackageName(), sku, "inapp", "");
		}
		Bundle left = owned();
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// Leftovers report an empty SKU field, price 0 and a null currency.
			expected.add("appPurchaseRequestFinished 0 " + left.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(i)
					+ " " + left.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(i) + "  0 null");
		}
		start(true);
		assertEquals(expected, Journal.lines());
		assertEquals(List.of(), owned().getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
	}
}
