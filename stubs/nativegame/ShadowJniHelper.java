/*
 * Stand-in for the native game library's side of JniHelper: records the stop that the game
 * receives (see Journal); the game's process exists while the game activity does.
 */
package nativegame;

import helper.JniHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniHelper.class)
public class ShadowJniHelper {
	@Implementation
	protected static void appOnStop() {
		Journal.record("appOnStop");
	}

	@Implementation
	protected static boolean isNativeProcessExists() {
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		return activity != null && !activity.isDestroyed();
	}
}
