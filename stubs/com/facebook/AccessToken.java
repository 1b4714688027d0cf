/*
 * Stand-in for the Facebook SDK's access token: holds the permissions it was granted; the current
 * token is kept here and every AccessTokenTracker is told when it changes.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccessToken {
	private static AccessToken sCurrent;
	private final List<String> mPermissions;

	public AccessToken(Collection<String> permissions) {
		mPermissions = new ArrayList<String>(permissions);
	}

	public List<String> getPermissions() {
		return mPermissions;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = sCurrent;
		sCurrent = token;
		if (old != token) {
			for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.sTrackers)) {
				tracker.onCurrentAccessTokenChanged(old, token);
			}
		}
	}
}
