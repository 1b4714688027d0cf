/*
 * Stand-in for the MAAD SDK's banner view: a plain solid placeholder naming MAAD (see
 * adsdk.PlaceholderBanner); requestAd answers through the BannerListener.
 */
package maad;

import android.content.Context;

import adsdk.PlaceholderBanner;

public class MaAdView extends PlaceholderBanner {
	public MaAdView(Context context, String adId) {
		super(context, "MAAD " + adId, 0xFF8E24AA);
	}
}
