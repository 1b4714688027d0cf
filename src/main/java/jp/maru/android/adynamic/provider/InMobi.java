package jp.maru.android.adynamic.provider;

import android.app.Activity;

import jp.maru.android.adynamic.ADProvider;
import jp.maru.android.adynamic.ADProviderListener;

import inmobi.InMobiView;

/**
 * InMobi banner provider that reports load results to an ADProviderListener.
 */
public class InMobi implements ADProvider {
	private InMobiView _adView;

	public InMobi(Activity activity, String appId) {
		_adView = new InMobiView(activity, appId);
	}

	@Override
	public void setADProviderListener(final ADProviderListener listener) {
		_adView.setBannerListener(new InMobiView.BannerListener() {
			@Override
			public void onReceiveAd() {
				listener.onReceiveAD(InMobi.this, _adView);
			}

			@Override
			public void onFailedToReceiveAd() {
				listener.onFailedToReceiveAD(InMobi.this);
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
