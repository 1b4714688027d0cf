/*
 * Stand-in for the native game library's side of CCAsyncSEPlayer: records each load result that
 * the game receives (see Journal).
 */
package nativegame;

import helper.CCAsyncSEPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CCAsyncSEPlayer.class)
public class ShadowCCAsyncSEPlayer {
	@Implementation
	protected static void nativeOnLoadSucceed(String path) {
		Journal.record("nativeOnLoadSucceed", path);
	}

	@Implementation
	protected static void nativeOnLoadFailer(String path) {
		Journal.record("nativeOnLoadFailer", path);
	}
}
