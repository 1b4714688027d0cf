package jp.maru.android.adynamic.provider;

import android.app.Activity;

import jp.maru.android.adynamic.ADProvider;
import jp.maru.android.adynamic.ADProviderListener;

import maad.MaAdView;

/**
 * MAAD banner provider that reports load results to an ADProviderListener.
 */
public class MaAd implements ADProvider {
	private MaAdView _adView;

	public MaAd(Activity activity, String adId) {
		_adView = new MaAdView(activity, adId);
	}

	@Override
	public void setADProviderListener(final ADProviderListener listener) {
		_adView.setBannerListener(new MaAdView.BannerListener() {
			@Override
			public void onReceiveAd() {
				listener.onReceiveAD(MaAd.this, _adView);
			}

			@Override
			public void onFailedToReceiveAd() {
				listener.onFailedToReceiveAD(MaAd.this);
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
