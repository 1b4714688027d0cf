/*
 * Stand-in for the InMobi SDK's banner view: a plain solid placeholder naming InMobi (see
 * adsdk.PlaceholderBanner); requestAd answers through the BannerListener.
 */
package inmobi;

import android.content.Context;

import adsdk.PlaceholderBanner;

public class InMobiView extends PlaceholderBanner {
	public InMobiView(Context context, String appId) {
		super(context, "InMobi " + appId, 0xFF00897B);
	}
}
