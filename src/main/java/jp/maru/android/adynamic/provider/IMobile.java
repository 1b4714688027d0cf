package jp.maru.android.adynamic.provider;

import android.app.Activity;

import jp.maru.android.adynamic.ADProvider;
import jp.maru.android.adynamic.ADProviderListener;

import imobile.IMobileView;

/**
 * i-mobile banner provider; the factory supplies the publisher id when the list gives only media and spot.
 */
public class IMobile implements ADProvider {
	private IMobileView _adView;

	public IMobile(Activity activity, String publisherId, String mediaId, String spotId) {
		_adView = new IMobileView(activity, publisherId, mediaId, spotId);
	}

	@Override
	public void setADProviderListener(final ADProviderListener listener) {
		_adView.setBannerListener(new IMobileView.BannerListener() {
			@Override
			public void onReceiveAd() {
				listener.onReceiveAD(IMobile.this, _adView);
			}

			@Override
			public void onFailedToReceiveAd() {
				listener.onFailedToReceiveAD(IMobile.this);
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
