/*
 * Stand-in for the Facebook SDK's game request content: title, message, recipients ("to") and
 * filters, kept as the extras the request screen is started with.
 */
package com.facebook.share.model;

import android.os.Bundle;

public class GameRequestContent {
	private final Bundle mExtras;

	public enum Filters {
		APP_USERS,
		APP_NON_USERS
	}

	private GameRequestContent(Bundle extras) {
		mExtras = extras;
	}

	public Bundle getExtras() {
		return mExtras;
	}

	public static class Builder {
		private final Bundle mExtras = new Bundle();

		public Builder setTitle(String title) {
			mExtras.putString("title", title);
			return this;
		}

		public Builder setMessage(String message) {
			mExtras.putString("message", message);
			return this;
		}

		public Builder setTo(String to) {
			mExtras.putString("to", to);
			return this;
		}

		public Builder setFilters(Filters filters) {
			mExtras.putString("filters", filters.name());
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(new Bundle(mExtras));
		}
	}
}
