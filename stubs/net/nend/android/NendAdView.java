/*
 * Stand-in for the nend SDK's banner view: a plain solid placeholder naming nend and its spot (see
 * adsdk.PlaceholderBanner). The view asks for its ad by itself once built, and answers through
 * the NendAdListener.
 */
package net.nend.android;

import android.content.Context;

import adsdk.PlaceholderBanner;

public class NendAdView extends PlaceholderBanner {
	private NendAdListener mListener;

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context, "nend " + spotId, 0xFF43A047);
		requestAd();
	}

	public void setListener(NendAdListener listener) {
		mListener = listener;
	}

	@Override
	protected void answer(boolean received) {
		if (mListener == null) {
			return;
		}
		if (received) {
			mListener.onReceiveAd(this);
		} else {
			mListener.onFailedToReceiveAd(this);
		}
	}
}
