/*
 * Stand-in for the Facebook SDK's entry point (sign-in service, not rebuilt here): keeps the
 * application context it is initialised with and names its version.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context sContext;
	private static boolean sDebugEnabled;

	private FacebookSdk() {}

	public static void sdkInitialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void setIsDebugEnabled(boolean enabled) {
		sDebugEnabled = enabled;
	}

	public static String getSdkVersion() {
		return "stand-in 1.0";
	}
}
