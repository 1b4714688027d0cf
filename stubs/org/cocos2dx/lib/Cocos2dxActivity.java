/*
 * Stand-in for the cocos2d-x engine's activity. The engine is native code that is not in this
 * repository; this keeps only the members that the project calls. There is no GL thread here:
 * runOnGLThread runs the runnables in order on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sActivity;
	private static FrameLayout sFrameLayout;
	private final Handler mGLThread = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		sFrameLayout = new FrameLayout(this);
		setContentView(sFrameLayout);
	}

	public static Cocos2dxActivity getActivity() {
		return sActivity;
	}

	public static Context getContext() {
		return sActivity;
	}

	public static FrameLayout getCocos2dxActivityFrameLayout() {
		return sFrameLayout;
	}

	public void runOnGLThread(Runnable runnable) {
		mGLThread.post(runnable);
	}
}
