package jp.maru.android.adynamic.provider;

import android.app.Activity;

import jp.maru.android.adynamic.ADProvider;
import jp.maru.android.adynamic.ADProviderListener;

import adlantis.AdLantisView;

/**
 * AdLantis banner provider that reports load results to an ADProviderListener.
 */
public class AdLantis implements ADProvider {
	private AdLantisView _adView;

	public AdLantis(Activity activity, String publisherId) {
		_adView = new AdLantisView(activity, publisherId);
	}

	@Override
	public void setADProviderListener(final ADProviderListener listener) {
		_adView.setBannerListener(new AdLantisView.BannerListener() {
			@Override
			public void onReceiveAd() {
				listener.onReceiveAD(AdLantis.this, _adView);
			}

			@Override
			public void onFailedToReceiveAd() {
				listener.onFailedToReceiveAD(AdLantis.this);
			}
		});
	}

	@Override
	public void requestAD() {
		_adView.requestAd();
	}

	@Override
	public boolean retryOnFailedRequest() {
		// The view asks only when requested, so failures are reported as retryable.
		return true;
	}

	@Override
	public void shutdown() {
		_adView.setBannerListener(null);
	}
}
