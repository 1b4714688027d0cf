/*
 * Stand-in for the native game library's side of MaruFacebookWrapper: records each Facebook
 * result that the game receives (see Journal).
 */
package nativegame;

import jp.maru.android.facebook.MaruFacebookWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MaruFacebookWrapper.class)
public class ShadowMaruFacebookWrapper {
	@Implementation
	protected static void nativeFBOnGotAppLinkTargetURL(String targetUrl) {
		Journal.record("nativeFBOnGotAppLinkTargetURL", targetUrl);
	}

	@Implementation
	protected static void nativeFBOnSuccess(String requestID, String objId, String to) {
		Journal.record("nativeFBOnSuccess", requestID, objId, to);
	}

	@Implementation
	protected static void nativeFBOnCancel(String requestID) {
		Journal.record("nativeFBOnCancel", requestID);
	}

	@Implementation
	protected static void nativeFBOnError(String requestID, String error) {
		Journal.record("nativeFBOnError", requestID, error);
	}
}
