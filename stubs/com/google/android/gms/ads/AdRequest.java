/*
 * Stand-in for the Google Mobile Ads SDK's ad request (see AdView); it carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
