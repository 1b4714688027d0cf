/*
 * Stand-in for the Play Store's billing service, the other end of IInAppBillingService. It answers
 * unpaid: it owns nothing and a purchase ends as cancelled by the user (response 1). Only the host's
 * own call sell(sku, micros, currency) puts an item on sale: then getBuyIntent records an order and
 * gives the purchase screen as a PendingIntent whose intent carries the screen's result
 * (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE), getSkuDetails gives the item's price,
 * and getPurchases lists the order until consumePurchase removes it. There is no key here: the
 * "signature" is the Base64 SHA-256 digest of the purchase data.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreBillingService extends IInAppBillingService.Stub {
	private final Context mContext;
	private final Map<String, String[]> mForSale = new HashMap<String, String[]>();  // sku -> micros, currency
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();  // token -> sku, data, signature
	private int mOrders;

	public StoreBillingService(Context context) {
		mContext = context;
	}

	public void sell(String sku, long priceMicros, String currencyCode) {
		mForSale.put(sku, new String[] {String.valueOf(priceMicros), currencyCode});
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			String[] price = mForSale.get(sku);
			if (price != null) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("productId", sku);
				item.put("type", type);
				item.put("price_amount_micros", price[0]);
				item.put("price_currency_code", price[1]);
				details.add(new JSONObject(item).toString());
			}
		}
		Bundle answer = response(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!mForSale.containsKey(sku)) {
			return response(1);
		}
		mOrders++;
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("orderId", "order." + mOrders);
		order.put("productId", sku);
		order.put("developerPayload", developerPayload);
		order.put("purchaseToken", "token." + mOrders);
		String data = new JSONObject(order).toString();
		String signature = digest(data);
		mOwned.put("token." + mOrders, new String[] {sku, data, signature});

		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
		Bundle answer = response(0);
		answer.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(mContext, mOrders, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] owned : mOwned.values()) {
			items.add(owned[0]);
			data.add(owned[1]);
			signatures.add(owned[2]);
		}
		Bundle answer = response(0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? 0 : 8;
	}

	private static Bundle response(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}

	private static String digest(String data) {
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
