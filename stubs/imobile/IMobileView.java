/*
 * Stand-in for the i-mobile SDK's banner view: a plain solid placeholder naming i-mobile (see
 * adsdk.PlaceholderBanner); requestAd answers through the BannerListener.
 */
package imobile;

import android.content.Context;

import adsdk.PlaceholderBanner;

public class IMobileView extends PlaceholderBanner {
	public IMobileView(Context context, String publisherId, String mediaId, String spotId) {
		super(context, "i-mobile " + publisherId + "/" + mediaId + "/" + spotId, 0xFFE53935);
	}
}
