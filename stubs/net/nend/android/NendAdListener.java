/*
 * Stand-in for the nend SDK's banner listener (see NendAdView).
 */
package net.nend.android;

public interface NendAdListener {
	void onReceiveAd(NendAdView adView);

	void onFailedToReceiveAd(NendAdView adView);

	void onDismissScreen(NendAdView adView);

	void onClick(NendAdView adView);
}
