/*
 * Stand-in for the Google Mobile Ads SDK's banner view: a plain solid placeholder naming AdMob and
 * its ad unit (see adsdk.PlaceholderBanner); loadAd answers through the AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import adsdk.PlaceholderBanner;

public class AdView extends PlaceholderBanner {
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context, "AdMob", 0xFF1E88E5);
	}

	public void setAdUnitId(String adUnitId) {
		setText("AdMob " + adUnitId);
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.getWidth() * density));
		setMinimumHeight((int) (adSize.getHeight() * density));
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		requestAd();
	}

	public void destroy() {
		mAdListener = null;
	}

	@Override
	protected void answer(boolean received) {
		if (mAdListener == null) {
			return;
		}
		if (received) {
			mAdListener.onAdLoaded();
		} else {
			// 3: no fill
			mAdListener.onAdFailedToLoad(3);
		}
	}
}
