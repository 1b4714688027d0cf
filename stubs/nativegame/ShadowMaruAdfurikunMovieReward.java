/*
 * Stand-in for the native game library's side of MaruAdfurikunMovieReward: records each movie
 * reward callback that the game receives (see Journal).
 */
package nativegame;

import jp.maru.android.adfurikun.MaruAdfurikunMovieReward;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MaruAdfurikunMovieReward.class)
public class ShadowMaruAdfurikunMovieReward {
	@Implementation
	protected static void nativeAdfurikunOnFailedLoading(String adnetworkName) {
		Journal.record("nativeAdfurikunOnFailedLoading", adnetworkName);
	}

	@Implementation
	protected static void nativeAdfurikunOnFailedPlaying() {
		Journal.record("nativeAdfurikunOnFailedPlaying");
	}

	@Implementation
	protected static void nativeAdfurikunOnFinishedLoading(String adnetworkName) {
		Journal.record("nativeAdfurikunOnFinishedLoading", adnetworkName);
	}

	@Implementation
	protected static void nativeAdfurikunOnFinishedPlaying() {
		Journal.record("nativeAdfurikunOnFinishedPlaying");
	}

	@Implementation
	protected static void nativeAdfurikunOnStartLoading(String adnetworkName) {
		Journal.record("nativeAdfurikunOnStartLoading", adnetworkName);
	}

	@Implementation
	protected static void nativeAdfurikunOnStartPlaying() {
		Journal.record("nativeAdfurikunOnStartPlaying");
	}
}
