/*
 * Stand-in for the MobileAppTracker (MAT) tracking SDK (com.mobileapptracker.MobileAppTracker).
 * There is no tracking server here: it records the existing-user flag and each measured session in
 * plain fields that the host can read; the referral sources are not tracked.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	private static MobileAppTracker sInstance;

	public boolean existingUser;
	public int sessions;

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		if (sInstance == null) {
			sInstance = new MobileAppTracker();
		}
		return sInstance;
	}

	public void setExistingUser(boolean existing) {
		existingUser = existing;
	}

	public void setReferralSources(Activity activity) {
	}

	public void measureSession() {
		sessions++;
	}
}
