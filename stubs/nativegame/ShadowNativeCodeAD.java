/*
 * Stand-in for the native game library's side of NativeCodeAD: records each Tapjoy callback that
 * the game receives (see Journal) and answers the display's aspect ratio, long side over short.
 */
package nativegame;

import android.util.DisplayMetrics;

import jp.co.mitenex.neko.NativeCodeAD;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeCodeAD.class)
public class ShadowNativeCodeAD {
	@Implementation
	protected static void tapjoyOnContentDismiss() {
		Journal.record("tapjoyOnContentDismiss");
	}

	@Implementation
	protected static void tapjoyOnContentReady() {
		Journal.record("tapjoyOnContentReady");
	}

	@Implementation
	protected static void tapjoyOnContentShow() {
		Journal.record("tapjoyOnContentShow");
	}

	@Implementation
	protected static void tapjoyOnRequestFailure() {
		Journal.record("tapjoyOnRequestFailure");
	}

	@Implementation
	protected static void tapjoyOnRequestSuccess() {
		Journal.record("tapjoyOnRequestSuccess");
	}

	@Implementation
	protected static float nativeGetAspectRatio() {
		DisplayMetrics metrics = Cocos2dxActivity.getContext().getResources().getDisplayMetrics();
		float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		return longSide / shortSide;
	}
}
