/*
 * Stand-in for the AdLantis SDK's banner view: a plain solid placeholder naming AdLantis (see
 * adsdk.PlaceholderBanner); requestAd answers through the BannerListener.
 */
package adlantis;

import android.content.Context;

import adsdk.PlaceholderBanner;

public class AdLantisView extends PlaceholderBanner {
	public AdLantisView(Context context, String publisherId) {
		super(context, "AdLantis " + publisherId, 0xFFFB8C00);
	}
}
