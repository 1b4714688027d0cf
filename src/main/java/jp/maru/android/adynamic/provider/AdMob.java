/*
 * Wraps a Google Mobile Ads banner view as an ADProvider. The constructor builds a BANNER-sized
 * view for the given ad unit id. setADProviderListener forwards load success, with the view, and
 * load failure to the listener. requestAD starts a load, and shutdown detaches the listener and
 * destroys the view.
 */
package jp.maru.android.adynamic.provider;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.maru.android.adynamic.ADProvider;
import jp.maru.android.adynamic.ADProviderListener;

public class AdMob implements ADProvider {
	private Activity _activity;
	private AdView _adView;
	private AdView _oldAdView;

	public AdMob(Activity activity, String publisherId) {
		if (_oldAdView != null) {
			_oldAdView.destroy();
			_oldAdView = null;
		}

		_activity = activity;
		_adView = new AdView(_activity);
		_adView.setAdUnitId(publisherId);
		_adView.setAdSize(AdSize.BANNER);
	}

	@Override
	public void setADProviderListener(final ADProviderListener listener) {
		_adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Passes the view itself so the listener can place the loaded banner on screen.
				listener.onReceiveAD(AdMob.this, _adView);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				listener.onFailedToReceiveAD(AdMob.this);
			}
		});
	}

	@Override
	public void requestAD() {
		AdRequest.Builder builder = new AdRequest.Builder();
		_adView.loadAd(builder.build());
	}

	@Override
	public boolean retryOnFailedRequest() {
		// A true result reports that a failed load may be requested again on this same instance.
		return true;
	}

	@Override
	public void shutdown() {
		// Clearing the listener first means no load result reaches the caller after shutdown.
		_adView.setAdListener(null);
		_oldAdView = _adView;
		_adView.destroy();
	}
}
