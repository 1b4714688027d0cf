/*
 * Wraps a nend banner view as an ADProvider and reports its receive and failure events to an
 * ADProviderListener. Click and dismiss events are ignored, and requestAD and shutdown do nothing.
 */
package jp.maru.android.adynamic.provider;

import android.app.Activity;

import jp.maru.android.adynamic.ADProvider;
import jp.maru.android.adynamic.ADProviderListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class Nend implements ADProvider {
	private NendAdView _adView;

	public Nend(Activity activity, String apiKey, String spotId) {
		// spotId arrives as text but the view takes an int, so a non-numeric spotId throws
		// NumberFormatException here.
		_adView = new NendAdView(activity, Integer.parseInt(spotId), apiKey);
	}

	@Override
	public void setADProviderListener(final ADProviderListener listener) {
		_adView.setListener(new NendAdListener() {
			@Override
			public void onReceiveAd(NendAdView adView) {
				// Hands over the view from the event so the listener can place it on screen.
				listener.onReceiveAD(Nend.this, adView);
			}
			@Override
			public void onFailedToReceiveAd(NendAdView adView) {
				listener.onFailedToReceiveAD(Nend.this);
			}
			@Override
			public void onDismissScreen(NendAdView adView) {}
			@Override
			public void onClick(NendAdView adView) {}
		});
	}

	@Override
	public void requestAD() {
	}

	@Override
	public boolean retryOnFailedRequest() {
		// A false result reports that failed requests should not be retried on this provider.
		return false;
	}

	@Override
	public void shutdown() {
	}
}
