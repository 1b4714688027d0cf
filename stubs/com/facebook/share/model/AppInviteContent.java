/*
 * Stand-in for the Facebook SDK's app invite content: the app link and preview image URLs, kept
 * as the extras the invite screen is started with.
 */
package com.facebook.share.model;

import android.os.Bundle;

public class AppInviteContent {
	private final Bundle mExtras;

	private AppInviteContent(Bundle extras) {
		mExtras = extras;
	}

	public Bundle getExtras() {
		return mExtras;
	}

	public static class Builder {
		private final Bundle mExtras = new Bundle();

		public Builder setApplinkUrl(String applinkUrl) {
			mExtras.putString("applink_url", applinkUrl);
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			mExtras.putString("preview_image_url", previewImageUrl);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(new Bundle(mExtras));
		}
	}
}
