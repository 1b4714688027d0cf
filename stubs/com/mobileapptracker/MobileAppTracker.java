/*
 * Stand-in for the MobileAppTracker (MAT) tracking SDK (com.mobileapptracker.MobileAppTracker).
 * There is no tracking server here: it records the existing-user flag, the referring package and
 * each measured session in plain fields that the host can read.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	private static MobileAppTracker sInstance;

	public final String advertiserId;
	public boolean existingUser;
	public String referralPackage;
	public int sessions;

	private MobileAppTracker(String advertiserId) {
		this.advertiserId = advertiserId;
	}

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		if (sInstance == null) {
			sInstance = new MobileAppTracker(advertiserId);
		}
		return sInstance;
	}

	public void setExistingUser(boolean existing) {
		existingUser = existing;
	}

	public void setReferralSources(Activity activity) {
		referralPackage = activity.getCallingPackage();
	}

	public void measureSession() {
		sessions++;
	}
}
