/*
 * Stand-in for the Facebook SDK's entry point (sign-in service, not rebuilt here): there is nothing
 * to initialise; it names its version.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {}

	public static void sdkInitialize(Context context) {
	}

	public static void setIsDebugEnabled(boolean enabled) {
	}

	public static String getSdkVersion() {
		return "stand-in 1.0";
	}
}
