/*
 * Stand-in for the native game library's side of AppPurchase: records the purchase result that
 * the game receives (see Journal).
 */
package nativegame;

import app.purchase.AppPurchase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppPurchase.class)
public class ShadowAppPurchase {
	@Implementation
	protected static void appPurchaseRequestFinished(int isSuccess, String receipt, String signature,
			String identifier, int price, String currencyCode) {
		Journal.record("appPurchaseRequestFinished", isSuccess, receipt, signature, identifier, price, currencyCode);
	}
}
